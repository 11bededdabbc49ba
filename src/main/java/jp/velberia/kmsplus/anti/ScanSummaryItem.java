/*
 * Supplies the danger-app row of the scan summary and what a tap on it does. Both methods cast the
 * passed Activity or Context to AntiScanMainActivity and take the danger count from its
 * bindHeader.
 */
package jp.velberia.kmsplus.anti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.ColoredText;

class ScanSummaryItem implements ScanUiCallback {
	private ActivityScanManager host = null;

	public ScanSummaryItem(ActivityScanManager scanThis) {
		host = scanThis;
	}

	@Override
	public void showDialog(Activity activity,
			HashMap summaryItem) {
		int count = ((AntiScanMainActivity) activity)
				.bindHeader();
		summaryItem.put("Desc",
				activity.getString(R.string.scan_danger_app));

		// A nonzero count is drawn in the danger color and zero in the normal color; the object
		// stores itself under Tag.
		summaryItem.put("Info", (count != 0) ? new ColoredText(String.valueOf(count), activity.getResources().getColor(R.color.danger))
								: new ColoredText(String.valueOf(count), activity.getResources().getColor(R.color.normal)));
		summaryItem.put("Goto", R.drawable.arrow_right);
		summaryItem.put("Tag", this);
	}

	@Override
	public void showToast(Context context, Toast toast) {
		int count = ((AntiScanMainActivity) context)
				.bindHeader();
		// With no detections only a toast appears; otherwise the danger-app list opens, and
		// CLEAR_TOP drops any activities above an existing instance of it.
		if (count == 0) {
			toast.setText(context.getString(R.string.no_finded_danger_app));
			toast.show();
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context,DangerAppActivity.class);
			context.startActivity(intent);
		}

	}

}
