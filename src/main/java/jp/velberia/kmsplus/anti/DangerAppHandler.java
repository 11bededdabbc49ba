/*
 * Applies loading results to the danger-app screen on the Handler's thread: message 1 adds the
 * carried list, message 2 shows the empty view, and both hide the loading indicator.
 */
package jp.velberia.kmsplus.anti;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.List;

class DangerAppHandler extends Handler {
	final DangerAppActivity activity;

	DangerAppHandler(DangerAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.addDangerApps((List) msg.obj);
			activity.hideLoading();
			break;
		case 2:
			activity.hideLoading();
			activity.listView.setEmptyView(
					activity.findViewById(R.id.danger_app_empty_view));
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
