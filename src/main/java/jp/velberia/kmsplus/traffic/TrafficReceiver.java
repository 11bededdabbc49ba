/*
 * Routes the app's traffic broadcasts. Shutdown starts a TrafficResetTask, while the hourly and
 * daily timer actions and connectivity changes start a TrafficUpdateTask. The two warn actions
 * open the day or month warning dialog with the broadcast's extras. Any other action is ignored.
 */
package jp.velberia.kmsplus.traffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import jp.velberia.kmsplus.LogUtil;

public class TrafficReceiver extends BroadcastReceiver {
	String logTag = "TrafficReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			new TrafficResetTask(this).execute(context);
		} else if (intent.getAction().equals("jp.velberia.kmsplus.traffic.update_traffic_hour") || intent.getAction().equals("jp.velberia.kmsplus.traffic.update_traffic_day")) {

			if (intent.getAction().equals("jp.velberia.kmsplus.traffic.update_traffic_day")) {
				LogUtil.debug(logTag, "day update");
			}
			if (intent.getAction().equals("jp.velberia.kmsplus.traffic.update_traffic_hour")) {
				LogUtil.debug(logTag, " 15 update");
			}
			
			
			Log.d("TrafficReceiver", "start update today traffic " + intent.getAction());
			// execute hands the work to an AsyncTask and returns at once, so the next log marks
			// the hand-off, not the end of the update.
			new TrafficUpdateTask(this, "timer update traffic").execute(context);
			Log.d("TrafficReceiver", "finish update today traffic");	
		
					
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("TrafficReceiver", "connection changed");
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The connection states are logged only when both network infos are present; the
            // update below runs either way.
            if (mobileInfo != null && wifiInfo != null) {
            	LogUtil.debug("TrafficReceiver", "connection changed, mobile:" + mobileInfo.isConnected() + ",wifi:" + wifiInfo.isConnected());
            }
			
			new TrafficUpdateTask(this, "connecttion change update traffic").execute(context);
		} else if(intent.getAction().equals("jp.velberia.kmsplus.traffic.warn")) {
			Log.i("TrafficReceiver", "traffic warn");
			// 流量告警
			Intent intentDlg = new Intent(context, TrafficWarningDialog.class);
			// A receiver's context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intentDlg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle datas = intent.getExtras();
			if(datas != null)
			{
				// Extras are copied as they are; the dialog reads its day or month figures from
				// them.
				intentDlg.putExtras(datas);
			}
			context.startActivity(intentDlg);
		}else if(intent.getAction().equals("jp.velberia.kmsplus.traffic.warn.month")) {
			Log.i("TrafficReceiver", "traffic warn xxxx month");
			// 流量告警
			Intent intentDlg = new Intent(context, TrafficWarningMonthDialog.class);
			intentDlg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle datas = intent.getExtras();
			if(datas != null)
			{
				intentDlg.putExtras(datas);
			}
			context.startActivity(intentDlg);
		}
	}
}
