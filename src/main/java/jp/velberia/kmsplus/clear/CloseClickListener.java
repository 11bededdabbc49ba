/*
 * Finishes the memory-clear activity when the view it is attached to is clicked.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MemoryClearActivity activity;

    CloseClickListener(MemoryClearActivity memoryActivity) {
        activity = memoryActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
