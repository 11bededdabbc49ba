/*
 * Runs an optional wrapped click listener, then dismisses the AlertDialog held in the clicked
 * view's tag.
 */
package jp.velberia.kmsplus;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;

    DismissClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        // The view's tag must hold the AlertDialog, and the wrapped listener runs before the
        // dialog is dismissed.
        AlertDialog dialog = (AlertDialog) view.getTag();
        dialog.dismiss();
    }

}
