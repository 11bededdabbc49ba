/*
 * Applies LockedListLoader's results to an AppLockSubPage on the handler's thread. Message 0
 * carries one app item, and message 1 marks the end of a scan or a lock or release change.
 */
package jp.velberia.kmsplus.appLock;

import android.os.Handler;
import android.os.Message;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Collections;
import java.util.HashMap;

class AppLockSubPageHandler extends Handler {

    final AppLockSubPage owner;

    AppLockSubPageHandler(AppLockSubPage ow) {
        owner = ow;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HashMap item = (HashMap) msg.obj;
                owner.hintView.setText(String.format(owner.context.getString(R.string.processManageScanning),
                        item.get(AppLockSubPage.appNameKey)));
                // Items go in at the front, and message 1 later sorts them by label.
                owner.items.add(0, item);
                owner.releaseAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Mode 0 formats totalCount - lockedCount and then lockedCount. Mode 1 formats
                // unlockedCount and then totalCount - unlockedCount. For example, mode 1 with
                // total 20 and unlocked 3 gives "3" and "17". Adding "" turns each number into a
                // String for format.
                if (owner.mode == 0) {
                    owner.hintView.setText(String.format(owner.context.getString(R.string.app_lock_num), owner.totalCount - owner.lockedCount + "", owner.lockedCount + ""));
                } else {
                    owner.hintView.setText(String.format(owner.context.getString(R.string.app_lock_num), owner.unlockedCount + "", (owner.totalCount - owner.unlockedCount) + ""));
                }
                Collections.sort(owner.items, new LabelComparator(this));
                owner.releaseAdapter.notifyDataSetChanged();
                break;
        }
    }
}
