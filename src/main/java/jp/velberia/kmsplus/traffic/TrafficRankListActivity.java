/*
 * Lists apps ranked by their mobile traffic for today or for the month. populateList turns a map
 * of ProcessTraffic entries into row maps, sorts them and refreshes the SimpleAdapter built in
 * bindHeader. currentMode picks which traffic figure fills the rows, and showModeMenu offers a
 * popup to choose it. onStart creates a TrafficRankLoadTask with this activity; onStop cancels it
 * and clears the field, so the next onStart loads again.
 */
package jp.velberia.kmsplus.traffic;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import jp.velberia.kmsplus.BaseActivity;

public class TrafficRankListActivity extends BaseActivity {

	private static int MODE_TODAY = 1;
	private static int MODE_MONTH = 2;
	private static int MODE_OTHER = 3;

	/**
	 * Backing list of appAdapter. It is cleared and refilled in place, because the adapter keeps
	 * this list reference and would not see a new list object.
	 */
	private ArrayList appList;
	private SimpleAdapter appAdapter;
	TrafficRankLoadTask loadTask;
	/**
	 * Starts as MODE_TODAY, matching the header text set by initHeader.
	 */
	int currentMode = MODE_TODAY;
	PopupWindow popupMenu;

	private View.OnTouchListener touchListener2 = new RankItemTouchListener(this);

	/**
	 * Values above 1024 are divided by 1024 and get an M suffix; others keep a KB suffix. For
	 * example, 2048 gives "2.00M" and 512 gives "512.00KB". Locale.US keeps the decimal separator
	 * a dot.
	 */
	String formatTraffic(double mb) {
		String trafficStr = "";
		if (mb > 1024) {
			double traffic = mb / 1024;
			trafficStr = String.format(Locale.US, "%.2fM", traffic);
		} else {
			double traffic = mb;
			trafficStr = String.format(Locale.US, "%.2fKB", traffic);
		}
		return trafficStr;
	}

	void populateList(HashMap result) {
		TextView loading = (TextView) findViewById(R.id.traffic_ranklist_load_pregress);
		// A null or empty result shows the no-traffic message in the loading label and leaves the
		// list as it was.
		if (result == null || result.isEmpty()) {
			loading.setText(R.string.no_traffic_ranklist);
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			View tipView = findViewById(R.id.traffic_ranklist_tipshow);
			TextView text1 = (TextView) tipView.findViewById(R.id.layout_ltext_rimage_ltext);
			if (currentMode == MODE_TODAY) {
				text1.setText(this.getString(R.string.today));
			} else if (currentMode == MODE_MONTH) {
				text1.setText(this.getString(R.string.month));
			}
			PackageManager pm = getPackageManager();
			
			appList.clear();
			
			Set<String> keys = result.keySet();
			for (String key : keys) {
				ProcessTraffic trafficInfo = (ProcessTraffic) result.get(key);

				// When the package cannot be found, the default icon and an empty package name are
				// kept, so the row still appears.
				Drawable icon = getResources().getDrawable(R.drawable.appmgr_installed);
				String packageName = "";
				try {
					icon = pm.getApplicationIcon(trafficInfo.packageName);
					packageName = trafficInfo.packageName;
				} catch (PackageManager.NameNotFoundException e) {
					// keep the default icon and an empty package name
				}
				
				// Stays 0.0 for any mode other than today or month.
				Double traffic = 0.0;
				if (currentMode == MODE_TODAY) {
					traffic = trafficInfo.today3gTraffic;
				} else if (currentMode == MODE_MONTH) {
					traffic = trafficInfo.month3gTraffic;
				}
				
				// Keys must match the from-array given to appAdapter in bindHeader; packageName is
				// carried in the row but not bound to a view.
				HashMap map = new HashMap();
				map.put("appIcon", icon);
				map.put("appName", trafficInfo.appName);
				map.put("packageName", packageName);
				map.put("3gtraffic", traffic);
				appList.add(map);
			}
			// HashMap iteration has no set order, so the rows are sorted here before the adapter
			// is told to redraw.
			Collections.sort(appList, new TrafficRankComparator(this));
			
			appAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Each menu item carries its mode under "flag" next to its label.
	 */
	void showModeMenu(View parent) {
		ArrayList menuList = new ArrayList();
		HashMap item0 = new HashMap();
		item0.put("name", this.getString(R.string.today));
		item0.put("flag", MODE_TODAY);
		menuList.add(item0);
		item0 = new HashMap();
		item0.put("name", this.getString(R.string.month));
		item0.put("flag", MODE_MONTH);
		menuList.add(item0);
		
		SimpleAdapter appAdapter = new SimpleAdapter(TrafficRankListActivity.this, menuList, R.layout.layout_text, new String[] { "name" },
				new int[] { R.id.layout_text });
		
		View popView = getLayoutInflater().inflate(R.layout.layout_popmenu, null);
		ListView popListView = (ListView) popView.findViewById(R.id.layout_popmenu_listview);
		popListView.setAdapter(appAdapter);

		// The popup takes the anchor view's width. A background drawable is set because, on some
		// platform versions, outside touches dismiss a PopupWindow only when it has a background.
		popupMenu = new PopupWindow(popView, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.background));
		popupMenu.setBackgroundDrawable(dw);
		popupMenu.setFocusable(true);
		popupMenu.setTouchable(true);
		popupMenu.setOutsideTouchable(true);

		popupMenu.showAsDropDown(parent);

		popListView.setOnItemClickListener(new FilterItemClickListener(this));

		popupMenu.setOnDismissListener(new TrafficRankTipDismissListener(this));
	}

	@SuppressLint("InlinedApi")
	private void bindHeader() {
		appList = new ArrayList();
		appAdapter = new SimpleAdapter(getBaseContext(), appList, R.layout.layout_limage_mtext_rtext, new String[] {
				"appIcon", "appName", "3gtraffic" }, new int[] { R.id.layout_limage_mtext_rtext_limage,
				R.id.layout_limage_mtext_rtext_mtext, R.id.layout_limage_mtext_rtext_rtext });

		// SimpleAdapter's default binding puts only resource ids or strings into an ImageView, so
		// rows holding a Drawable icon need the custom binder.
		appAdapter.setViewBinder(new TrafficRankViewBinder(this));
		ListView processListView = (ListView) findViewById(R.id.traffic_ranklist_listview);
		processListView.setAdapter(appAdapter);
		processListView.setSelector(R.drawable.list_corner_shape);
		processListView.setOnItemClickListener(new RankItemClickListener(this));
	}

	private void initHeader() {
		View tipView = findViewById(R.id.traffic_ranklist_tipshow);
		TextView text1 = (TextView) tipView.findViewById(R.id.layout_ltext_rimage_ltext);
		text1.setText(this.getString(R.string.today));
		ImageView image1 = (ImageView) tipView.findViewById(R.id.layout_ltext_rimage_rimage);
		image1.setBackgroundResource(R.drawable.navigation_expand);
		tipView.setOnTouchListener(touchListener2);

		tipView.setOnClickListener(new CollapseClickListener(this));

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTitleRes(R.string.traffic_defense_app_ranklist);
		this.setContentLayoutId(R.layout.activity_traffic_ranklist);

		super.onCreate(savedInstanceState);
		
		bindHeader();
		initHeader();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The null check prevents a second onStart from starting another load while one is still
		// held.
		if (loadTask == null) {
			loadTask = new TrafficRankLoadTask(this, this);
			loadTask.execute();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
	}
}
