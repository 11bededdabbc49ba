/*
 * Handles a tap on a danger-app row by looking up its stored record through the row's file path
 * and acting on the verdict. Installed apps open the system uninstall screen after the row
 * position is saved in the activity. Archive files are deleted on the spot.
 */
package jp.velberia.kmsplus.anti;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.util.HashMap;

import jp.velberia.kmsplus.ColoredText;

class DangerAppItemClickListener implements AdapterView.OnItemClickListener {
	final DangerAppActivity activity;

	DangerAppItemClickListener(DangerAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		HashMap<String, Object> item = (HashMap<String, Object>) list
				.getItemAtPosition(position);
		String filepath = (String) item.get("filepath");
		AppScanInfo scanInfo = (AppScanInfo) activity.dataManager.getRecords().get(filepath);
		if (scanInfo == null) {
			// the app file has been removed since the danger application info was shown

			activity.showToast(R.string.danger_app_has_uninstalled);

		} else if (scanInfo.verdict.operator == PsOperatorType.ePSOperator_UnInstall) {
			activity.selectedPosition = position;
			Uri packageUri = Uri.fromParts("package", scanInfo.packageName, null);
			Intent uninstallIntent = new Intent(
					Intent.ACTION_DELETE, packageUri);
			// Request code 0; the outcome comes back through the activity's onActivityResult.
			activity.startActivityForResult(uninstallIntent, 0);
		} else if (scanInfo.verdict.operator == PsOperatorType.ePSOperator_Delete) {
			try {
				
				// The row is marked deleted and its record removed only once the file is gone.
				File dangerFile = new File(scanInfo.filePath);
				// A failed delete still counts as success when the file no longer exists; only a
				// file that remains ends the handling here.
				if (!dangerFile.delete() && dangerFile.exists()) {
					return;
				}
				// The verdict, the row's label and the adapter are updated before the stored
				// record is removed.
				scanInfo.verdict.operator = PsOperatorType.ePSOperator_Deleted;
				item.put("AppOperator", new ColoredText(activity.getString(R.string.deleted_danger_app), activity.getResources().getColor(R.color.normal)));
				activity.adapter.notifyDataSetChanged();
				activity.dataManager.removeRecord(scanInfo.filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
