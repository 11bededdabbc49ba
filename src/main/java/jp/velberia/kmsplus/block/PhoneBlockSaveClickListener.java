/*
 * On click, saves the edited contact through the activity and then shows the save-succeeded toast,
 * without checking what the save did.
 */
package jp.velberia.kmsplus.block;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class PhoneBlockSaveClickListener implements View.OnClickListener {

    final PhoneBlockEditConstactActivity activity;

    PhoneBlockSaveClickListener(PhoneBlockEditConstactActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.saveContact();
        activity.showToast(R.string.phone_block_edit_save_succeed);
    }
}
