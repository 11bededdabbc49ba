/*
 * Click handler for a SysFileClearPage's finish button, which reports completion and then ends the
 * page's hosting activity through owner.activity.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

class SysFileFinishClickListener implements View.OnClickListener {
    final SysFileClearPage owner;

    SysFileFinishClickListener(SysFileClearPage activity) {
        owner = activity;
    }

    /**
     * Shows a short finish toast, then closes the owning activity.
     */
    @Override
    public void onClick(View view) {
        Toast.makeText(owner.context, R.string.finish, Toast.LENGTH_SHORT).show();
        owner.activity.finish();
    }
}
