/*
 * Applies the package file scan's results to PackageManagerPage on the thread that created this
 * handler. Message 0 carries an array of a size and a ScanAppInfo. The app is added to the list,
 * and the size, parsed from its text as a float, is added to totalSize. Message 1 shows the string
 * in msg.obj as scanning progress. Message 2 shows the final count and total, and hides select-all
 * when nothing was found.
 */
package jp.velberia.kmsplus.appManager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.ScanAppInfo;

@SuppressWarnings("rawtypes")
class PackageManagerHandler extends Handler {
	final PackageManagerPage parent;

	PackageManagerHandler(PackageManagerPage a) {
		parent = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
			case 0:
				Object[] obj = (Object[])msg.obj;
				ScanAppInfo item = (ScanAppInfo)obj[1];
				parent.addPackage(item);
				parent.packageCount++;
				parent.totalSize+=Float.valueOf(obj[0].toString());
				break;
			case 1:
				parent.countView.setText(String.format(parent.context.getString(R.string.strPackageManagerScanning), (String)msg.obj));
				break;
			case 2:
				if (parent.packageCount==0)
				{
					parent.selectAllBox.setVisibility(View.INVISIBLE);
				}
				parent.countView.setText(String.format(parent.context.getString(R.string.strPackageManagerScanCompleted),
										 parent.packageCount,parent.totalSize));
				break;
		}
	}
}
