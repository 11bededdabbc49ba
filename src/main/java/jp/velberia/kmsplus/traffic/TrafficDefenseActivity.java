/*
 * Shows the traffic-defense screen: Wi-Fi and mobile-data switch rows, today's and this month's
 * usage, the remaining monthly allowance, a daily chart and an entry to the per-app ranking.
 * onCreate gets the TrafficDefenseManager and builds the switch rows and the rank entry once.
 * Every onResume rereads the switch states, the TrafficRecord and the chart, then starts a
 * TrafficPollTask on the thread pool. onPause stops that task and discards it, so the next resume
 * starts a new one. On the variant checked by AppVariant.isVariant104, an extra row with today's
 * remaining allowance is bound and shown.
 */
package jp.velberia.kmsplus.traffic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.anti.AntiScanUtils;

public class TrafficDefenseActivity extends BaseActivity {
	
	/**
	 * Set in onCreate. Every method that reads switch states, traffic or chart data goes through
	 * it, so none of them may run before onCreate.
	 */
	TrafficDefenseManager trafficManager = null;
	
	/**
	 * Last switch states read by initSwitches and refreshSwitches; they choose between the on and
	 * off switch images.
	 */
	boolean wifiOn = false;
	boolean mobileDataOn = false;
	/**
	 * Non-null only between onResume and onPause. onPause stops it and clears the field so that
	 * onResume builds a new task, because one AsyncTask instance can run only once.
	 */
	private TrafficPollTask refreshTask = null;
	
	String logTag = "TrafficDefenseActivity";

	/**
	 * Bound by bindHeader only on the isVariant104 variant; elsewhere both stay null.
	 * updateTraffic writes the text only under the same check.
	 */
	private TableRow todayTrafficLeftRow;
	private TextView todayTrafficLeftText;
	

	/**
	 * Fills one shared row layout found under fragmentView: left icon, middle label from a string
	 * resource, right switch image. The click listener goes on the switch image only; a null
	 * listener leaves the row without one.
	 */
	private void setupRow(View fragmentView, int fromImage, int fromText, int switchImage, View.OnClickListener switchHandler) {
		ImageView image = (ImageView) fragmentView.findViewById(R.id.layout_limage_mtext_rimage_limage);
		image.setBackgroundResource(fromImage);
		TextView text = (TextView) fragmentView.findViewById(R.id.layout_limage_mtext_rimage_mtext);
		text.setText(fromText);
		ImageView imageSwitch = (ImageView) fragmentView.findViewById(R.id.layout_limage_mtext_rimage_rimage);
		imageSwitch.setBackgroundResource(switchImage);
		
		if (switchHandler != null) {
			imageSwitch.setOnClickListener(switchHandler);
		}
	}
	
	/**
	 * A null record leaves every label as it was. Limit and base values from TrafficPrefs are
	 * multiplied by 1024 before they are combined with the record's counts.
	 */
	void updateTraffic(TrafficRecord trafficRecord) {
		if (trafficRecord != null) {
			TextView dayView = (TextView) findViewById(R.id.today_traffic_2g3g_value);
			dayView.setText(AppUtils.formatSize(trafficRecord.dayTraffic));
			if (AppVariant.isVariant104()) {
				// Example: a day limit of 100 gives 102400, and with dayTraffic 30000 the label
				// shows formatSize(72400). Usage above the limit yields a negative value.
				long t = TrafficPrefs.getDayLimitTraffic(this) * 1024L;
				double left = t - trafficRecord.dayTraffic;
				todayTrafficLeftText.setText(AppUtils.formatSize(left));
			}
			
			TextView monthView = (TextView) findViewById(R.id.month_traffic_2g3g_value);
			// The month figure adds the base setting (times 1024) to the recorded month traffic.
			// For example, base 500 and month 10000 give 512000 + 10000 = 522000.
			monthView.setText(AppUtils.formatSize(TrafficPrefs.getBaseTraffic(this)*1024L + trafficRecord.monthTraffic));

			
			View monthLeftLayout = findViewById(R.id.month_left_traffic_tablerow);
			double remainingTraffic = trafficManager.getRemainingTraffic();
			
			// The remaining-traffic row is made visible on every non-null update, so it appears
			// once the first record arrives.
			monthLeftLayout.setVisibility(View.VISIBLE);
			TextView monthLeft = (TextView) findViewById(R.id.month_left_2g3g_traffic);
			monthLeft.setText(String.format("%s", AppUtils.formatSize(remainingTraffic)));
		}
	}
	
	private void bindHeader() {
		if (AppVariant.isVariant104()) {
			todayTrafficLeftRow = (TableRow) findViewById(R.id.tr_today_traffic_left);
			todayTrafficLeftText = (TextView) findViewById(R.id.tv_today_traffic_2g3g_left);
			todayTrafficLeftRow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Reads both states from the manager and builds the two switch rows with their icons, labels
	 * and click listeners. It runs once, from onCreate.
	 */
	private void initSwitches() {
		wifiOn = trafficManager.isWifiEnabled();
		View fragmentView = findViewById(R.id.fragment_traffic_defense_wifi_switch);
		int switchImage = wifiOn ? R.drawable.switch_on_normal : R.drawable.switch_off_normal;
		setupRow(fragmentView, R.drawable.device_access_network_wifi, R.string.traffic_wifi, switchImage, wifiSwitchListener);
		
		mobileDataOn = trafficManager.isMobileDataEnabled(getApplicationContext()) ;
		Log.i("tqtest", "onCreate switch:" + mobileDataOn);
		View fragmentView2 = findViewById(R.id.fragment_traffic_defense_2g3g_switch);
		int switchImage2 = mobileDataOn ? R.drawable.switch_on_normal : R.drawable.switch_off_normal;
		setupRow(fragmentView2, R.drawable.device_access_network_cell, R.string.traffic_2g3g, switchImage2, mobileSwitchListener);		
	}


	private void initAppRankEntry() {
		View appRank  = findViewById(R.id.fragment_traffic_defense_app_ranklist);
		
		TextView text = (TextView) appRank.findViewById(R.id.layout_ltext_rimage_ltext);
		text.setText(R.string.traffic_defense_app_ranklist);
		
		ImageView image = (ImageView) appRank.findViewById(R.id.layout_ltext_rimage_rimage);
		image.setBackgroundResource(R.drawable.arrow_right);

		// Square screens give the rank entry the fully cornered shape; other screens use the
		// bottom-rounded one. initChart gives the chart entry the bottom-rounded shape on square
		// screens.
		if (AntiScanUtils.isSquareScreen(this)) {
			appRank.setBackgroundResource(R.drawable.list_corner_shape);
		} else {
			appRank.setBackgroundResource(R.drawable.list_corner_round_bottom);
		}
		
		appRank.setOnClickListener(new OpenRankListListener(this));
	}

	/**
	 * Square screens hide the inline chart and show a row that opens the chart screen instead.
	 * Other screens draw the chart inline from the manager's daily traffic and hide that row.
	 */
	final void initChart() {
		if (AntiScanUtils.isSquareScreen(this)) {
			LinearLayout chartContainer = (LinearLayout) findViewById(R.id.traffic_defense_chart);
			chartContainer.setVisibility(View.GONE);			
	
			View chartItem = findViewById(R.id.traffic_defense_chart_item);
			chartItem.setOnClickListener(new OpenChartListener(this));
			
			chartItem.setBackgroundResource(R.drawable.list_corner_round_bottom);
			
			TextView text = (TextView) chartItem.findViewById(R.id.layout_ltext_rimage_ltext);
			text.setText(R.string.traffic_defense_chart_item);
			
			ImageView image = (ImageView) chartItem.findViewById(R.id.layout_ltext_rimage_rimage);
			image.setBackgroundResource(R.drawable.arrow_right);
		} else {
			LinearLayout chartContainer = (LinearLayout) findViewById(R.id.traffic_defense_chart);
			TrafficChartBuilder trafficChartBuilder = new TrafficChartBuilder(this.getBaseContext());
			View chart = trafficChartBuilder.getChartView(trafficManager.getDailyTraffic());
			// initChart runs on every onResume, so the old chart is removed first; without this,
			// each resume would append another chart.
			chartContainer.removeAllViews();
			chartContainer.addView(chart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			
			View layout = findViewById(R.id.traffic_defense_chart_layout);
			layout.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener wifiSwitchListener = new WifiToggleListener(this);
	private View.OnClickListener mobileSwitchListener = new MobileToggleListener(this);

	/**
	 * Unlike initSwitches, only the switch images are updated, because labels and listeners were
	 * set in onCreate. It is called from each onResume so that states changed outside this screen
	 * show on return.
	 */
	private void refreshSwitches() {
		wifiOn = trafficManager.isWifiEnabled();
    	View fragmentView = findViewById(R.id.fragment_traffic_defense_wifi_switch);
    	ImageView image = (ImageView) fragmentView.findViewById(R.id.layout_limage_mtext_rimage_rimage);
    	image.setBackgroundResource(wifiOn ? R.drawable.switch_on_normal : R.drawable.switch_off_normal);
    	
		mobileDataOn = trafficManager.isMobileDataEnabled(getApplicationContext());
		Log.i("tqtest", "onResume(),mobile data:" + mobileDataOn);
		View fragmentView2 = findViewById(R.id.fragment_traffic_defense_2g3g_switch);
		ImageView image2 = (ImageView) fragmentView2.findViewById(R.id.layout_limage_mtext_rimage_rimage);
		image2.setBackgroundResource(!mobileDataOn ? R.drawable.switch_off_normal : R.drawable.switch_on_normal);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Title, layout and settings listener are passed to BaseActivity before super.onCreate;
		// the findViewById calls that follow need the content layout already in place.
		this.setTitleRes(R.string.title_net_traffic_defense);
		this.setContentLayoutId(R.layout.activity_traffic_defense);
        this.setSettingClickListener(new OpenSettingsListener(this));
        
        super.onCreate(savedInstanceState);
		
		trafficManager = TrafficDefenseManager.getInstance(getBaseContext());
		
		// bindHeader must run before any updateTraffic, which writes todayTrafficLeftText on the
		// variant.
		bindHeader();
		initSwitches();
		initAppRankEntry();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		refreshTask.stop();
		refreshTask = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();		

		refreshSwitches();
		
		TrafficDefenseManager manager = TrafficDefenseManager.getInstance(getBaseContext());
		TrafficRecord trafficRecord = manager.getTrafficRecord();
		updateTraffic(trafficRecord);
		
		initChart();
		
		//AsyncTask can only be executed once, have to create another object
		if (refreshTask == null) {
			refreshTask = new TrafficPollTask(this);
			// Its own thread: the 20 s loop would otherwise hold the serial executor that the
			// other screens' and the receiver's AsyncTasks wait on.
			refreshTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		}		
	}

}
