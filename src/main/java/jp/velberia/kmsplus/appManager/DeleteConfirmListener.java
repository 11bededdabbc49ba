/*
 * Runs when the user confirms deletion on PackageManagerPage. It deletes the file behind each
 * checked entry, then removes those entries and takes their sizes off the page's count and MiB
 * total, redrawing the summary text and list. The removed bytes are summed and passed to
 * AppLogAlarms.addCleanedSpace.
 */
package jp.velberia.kmsplus.appManager;

import android.content.DialogInterface;
import android.widget.SimpleAdapter;

import com.ikingsoftjp.mguardprooem9.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({ "rawtypes" })
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final PackageManagerPage parent;
	
	DeleteConfirmListener(PackageManagerPage p) {parent = p;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList packages = parent.packages;
		SimpleAdapter adapter = parent.adapter;
		// Remove selected packages
		ArrayList toDeletePackages = new ArrayList();
		for (Object app: packages)
		{
			HashMap data = (HashMap)app;
			Boolean isSelected = (Boolean)data.get("checked");
			if (!isSelected)
				continue;
			File f = new File((String)data.get("file_path"));
			// A missing file counts as deleted, so its entry is still removed; only an existing
			// file that fails to delete keeps its entry in the list.
			if (f.exists() && !f.delete())
				continue;
			toDeletePackages.add(app);
		}
		long cleaned = 0;
		// Entries are removed in a second loop so that packages is not changed while the first
		// loop iterates over it.
		for (Object i: toDeletePackages)
		{
			packages.remove(i);
			cleaned+=(Long)((HashMap)i).get("package_size_byte");
			// Reset screen
			parent.packageCount--;
			// Reset total size
			parent.totalSize-=(((Long)((HashMap)i).get("package_size_byte")).longValue()/(1024.0*1024.0));
			// Keeps the shown total from going below zero when the subtracted sizes add up to more
			// than the running total.
			if (parent.totalSize<=0.0)
				parent.totalSize = 0.0f;
			parent.countView.setText(String.format(parent.context.getString(R.string.strPackageManagerScanCompleted),
					parent.packageCount,parent.totalSize));
			// Update list
		    adapter.notifyDataSetChanged();
		}
		jp.velberia.kmsplus.AppLogAlarms.addCleanedSpace(parent.context, cleaned);
	}
}
