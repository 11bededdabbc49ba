/*
 * Click handler for SysFileClearPage's clear button. When the owner's item list has entries, it
 * starts a DeleteAppsTask on the page's static handler. When the list is empty, it shows a short
 * clearContentEmpty toast instead.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

class ClearClickListener implements View.OnClickListener {
    final SysFileClearPage owner;

    ClearClickListener(SysFileClearPage activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (!owner.items.isEmpty()) {
            // Only one delete task is started; clicks while owner.deleteTask is non-null do nothing.
            if (owner.deleteTask == null) {
                // The task is kept in owner.deleteTask and this class never sets it back to null,
                // so a second task starts only if other code clears the field.
                owner.deleteTask = new DeleteAppsTask(owner, SysFileClearPage.handler);
                owner.deleteTask.execute(new Void[0]);
            }
        } else {
            String s = owner.context.getString(R.string.clearContentEmpty);
            Toast.makeText(owner.context, s, Toast.LENGTH_SHORT).show();
        }
    }
}
