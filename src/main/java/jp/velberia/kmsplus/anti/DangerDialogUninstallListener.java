/*
 * Opens the system uninstall screen for the package shown in the dialog's list, then closes the
 * dialog and its activity.
 */
package jp.velberia.kmsplus.anti;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class DangerDialogUninstallListener implements View.OnClickListener {
	final DangerAppDialog dialog;

	DangerDialogUninstallListener(DangerAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The package name comes from the list's first row, under the PackageName key.
		ListView listView = (ListView) (dialog.dialog
				.findViewById(R.id.danger_dialog_listview));
		HashMap<String,Object> dataItem = (HashMap<String,Object>) listView.getItemAtPosition(0);
		String packageName = (String) dataItem.get("PackageName");
		Uri packageUri = Uri.fromParts("package", packageName, null);
		Intent uninstallIntent = new Intent(
				Intent.ACTION_DELETE, packageUri);
		// The uninstall screen starts in a new task, and the dialog closes right away without
		// waiting for the outcome.
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.startActivity(uninstallIntent);
		dialog.dialog.cancel();
		dialog.finish();
	}

}
