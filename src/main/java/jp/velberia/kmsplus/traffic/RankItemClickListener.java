/*
 * Opens the details for the app named by a tapped rank row, reading the package name from the
 * row's map, and shows an "app does not exist" toast when the name is empty or the intent cannot
 * be built or started.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.procesManager.AppDetailIntentFactory;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final TrafficRankListActivity activity;
	RankItemClickListener(TrafficRankListActivity outer) {
		activity = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		HashMap<String, Object> map = (HashMap<String, Object>) paramAdapterView
				.getItemAtPosition(paramInt);

		String packageName = (String) map.get("packageName");
		if (!TextUtils.isEmpty(packageName)) {
			Intent intent = null;
			// Any exception from building or starting the intent is logged with the package name
			// and handled with the same toast as the empty-name case, so the tap never ends with
			// an uncaught exception.
			try {
				intent = AppDetailIntentFactory.createIntent(packageName);
				activity.startActivity(intent);
			} catch (Exception e) {
				Log.w("tqtest", "Cannot open app details for " + packageName, e);
				activity.showToast(R.string.app_no_exist);
			}
		} else {
			activity.showToast(R.string.app_no_exist);
		}
	}
}
