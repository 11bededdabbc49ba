/*
 * Click handler that dismisses the AlertDialog stored as the clicked view's tag, so the tag must
 * be set to that dialog.
 */
package jp.velberia.kmsplus;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener() { }
    @Override
    public void onClick(View v) {
        AlertDialog dialog = (AlertDialog) v.getTag();
        dialog.dismiss();
    }
}
