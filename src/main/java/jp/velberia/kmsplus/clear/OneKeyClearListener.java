/*
 * On click, shows the one-key-clear finished toast and closes the main clear screen; this listener
 * starts no clearing itself.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;

import com.ikingsoftjp.mguardprooem9.R;

class OneKeyClearListener implements View.OnClickListener {
    final PhoneClearMainActivity activity;

    OneKeyClearListener(PhoneClearMainActivity mainActivity) {
        activity = mainActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showToast(R.string.onekey_clear_over);
        activity.finish();
    }
}
