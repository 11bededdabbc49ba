/*
 * Applies ManagerScanRunnable's results to ProcessScanActivity on the thread that created this
 * handler. Message 0 carries one app's map, and its label is shown as scanning progress. If its
 * system flag equals the activity's mode, the app is counted, its MiB size is added to totalSize,
 * and it is put at the top of items. Message 1 shows the final count and total.
 */
package jp.velberia.kmsplus.appManager;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
class ManagerScanHandler extends Handler {
	final ProcessScanActivity parent;

	ManagerScanHandler(ProcessScanActivity a) {
		parent = a;
	};

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			HashMap item = (HashMap)msg.obj;
			parent.statusView.setText(
					String.format(
							parent.context.getString(R.string.processManageScanning),
							(String)item.get(ProcessScanActivity.KEY_LABEL)));
			if (parent.mode==(Integer)(item.get(ProcessScanActivity.KEY_SYSTEM)))
			{
				parent.scannedCount++;
				parent.totalSize+=(Double)item.get(ProcessScanActivity.KEY_SIZE);
				// Inserting at index 0 puts the most recently scanned app first.
				parent.items.add(0, item);
				parent.adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			parent.statusView.setText(String.format(parent.context.getString(R.string.strAppManagerScanCompleted),parent.scannedCount,parent.totalSize));
			break;
		}
	}
}
