/*
 * Locks the app behind a list row. The package is added to AppLockDatabase, and only if the insert
 * succeeds is the row dropped from the shared items, the list refreshed, the counters adjusted,
 * and a success toast shown.
 */
package jp.velberia.kmsplus.appLock;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

class LockClickListener implements View.OnClickListener {

    final ReleaseItemAdapter adapter;
    private final HashMap item;

    LockClickListener(ReleaseItemAdapter ad, HashMap item) {
        adapter = ad;
        this.item = item;
    }

    public void onClick(View v) {
        AppLockSubPage owner = adapter.owner;
        String pkg = (String) item.get(AppLockSubPage.packageNameKey);
        boolean res = owner.database.addLockedPackage(pkg);
        // A failed insert leaves the list and the counters untouched.
        if (res) {
            owner.items.remove(item);
            owner.releaseAdapter.notifyDataSetChanged();
            Message msg = Message.obtain();
            msg.what = 1;
            owner.lockedCount--;
            if (owner.unlockedCount < 0) {
                owner.unlockedCount = 0;
            }
            // Message 1 reuses the handler's summary path, which also re-sorts items.
            owner.handler.sendMessage(msg);
            Toast.makeText(owner.context,
                    owner.context.getString(R.string.app_lock_lock_suc),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
