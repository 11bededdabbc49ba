/*
 * Activity whose only job is to show a traffic warning as an AlertDialog with a custom layout;
 * TrafficReceiver starts it with the broadcast extras. showWarning runs on every onResume and
 * onPause dismisses the dialog, so the dialog is rebuilt each time the activity returns. The
 * extras decide between a day-limit and a month-limit message. The checkbox, buttons and back key
 * are handled by listener classes that receive this activity.
 */
package jp.velberia.kmsplus.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import java.text.DecimalFormat;

import jp.velberia.kmsplus.AnalyticsTracker;
import jp.velberia.kmsplus.AppUtils;

public class TrafficWarningDialog  extends Activity {
	AlertDialog alertDialog;
	/**
	 * 1 for a month warning, 2 for a day warning; reset on each showWarning.
	 */
	int warnType;
	
	private void showWarning(){
		warnType=1;
		LayoutInflater inflater = this.getLayoutInflater();
	    View view = inflater.inflate(R.layout.layout_traffic_warning_dialog, null);
	    Intent datas= this.getIntent();
	    DecimalFormat decimalFormat = new DecimalFormat("0.00");
	    TextView notifi=(TextView)view.findViewById(R.id.trafic_exceed_notifi);
	    if(datas!=null){
	    	Bundle bundle = datas.getExtras();
	    	if(bundle!=null){
	    		// A missing daylimit key reads as false, so any other extras take the month
	    		// branch; missing numbers read as 0.
	    		if(bundle.getBoolean("daylimit")){
	    			warnType=2;
	    			double todaytrafic=bundle.getDouble("todaytrafic");
	    			long daylimit=bundle.getLong("daylimittrafic");
	    			// The second figure is the excess: today 150 with a day limit of 100 gives 50.
	    			notifi.setText(String.format(this.getString(R.string.trafic_day_limit_notify), 
	    					AppUtils.formatTraffic(todaytrafic), AppUtils.formatTraffic((todaytrafic-daylimit))));
	    		}else if(bundle!=null){
	    			double monthTraffic= bundle.getDouble("monthTraffic");
	    			double baseTraffic=bundle.getDouble("baseTraffic");
	    			double maxTraffic=bundle.getDouble("maxTraffic");
		    		// Month usage includes the base traffic: month 800, base 300 and max 1000 show
		    		// 1100 used and 100 over.
		    		notifi.setText(String.format(this.getString(R.string.trafic_month_limit_notify),
		    				AppUtils.formatTraffic(monthTraffic+baseTraffic)
		    				,AppUtils.formatTraffic((monthTraffic+baseTraffic-maxTraffic))));
	    		}
	    		
	    	}
	    }
	    CheckBox noremind = (CheckBox)view.findViewById(R.id.cb_traffic_warn_dlg);
	    noremind.setVisibility(View.VISIBLE);
	    noremind.setOnCheckedChangeListener(new TrafficWarningDialogSwitchListener(this));
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    Button button=(Button)view.findViewById(R.id.negative_button);
	    button.setOnClickListener(new TrafficWarningDialogCancelListener(this));
	    button=(Button)view.findViewById(R.id.positive_button);
	    button.setOnClickListener(new TrafficWarningDialogConfirmListener(this));
	    alertDialog=builder.create();
	    // TYPE_SYSTEM_ALERT places the window above other apps, which requires the overlay
	    // permission.
	    alertDialog.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(new TrafficWarningDialogKeyListener(this));
	    alertDialog.show(); 
	    // The content view is set after show(), replacing the layout the AlertDialog installs when
	    // shown; if set earlier, it would be overwritten.
	    alertDialog.getWindow().setContentView(view);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The window feature must be requested before any content is set on this activity's
		 // window.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		if(alertDialog!=null){
			if(alertDialog.isShowing()){
				alertDialog.dismiss();
			}
		}
    	AnalyticsTracker.getInstance().onActivityPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		showWarning();
    	AnalyticsTracker.getInstance().onActivityResume(this);
		super.onResume();
	}
	@Override
	protected void onStart() {
	   	AnalyticsTracker.getInstance().onActivityStart(this);
		super.onStart();
	}
	@Override
	protected void onStop() {
		AnalyticsTracker.getInstance().onActivityStop(this);
		super.onStop();
	}
}
