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
     * Shows a short (0 is LENGTH_SHORT) finish toast, then closes the owning activity.
     */
    @Override
    public void onClick(View view) {
        Toast toast = Toast.makeText(owner.context, R.string.finish, 0);
        toast.show();
        owner.activity.finish();
    }
}
