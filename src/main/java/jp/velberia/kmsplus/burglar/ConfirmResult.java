/*
 * Builds a password dialog from the given layout. The OK button checks the typed text, and the
 * dismiss callback learns the outcome through isConfirmed.
 */
package jp.velberia.kmsplus.burglar;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * Password dialog: OK confirms only when the typed text is the burglar password. The callback
 * runs when the dialog goes away and reads isConfirmed.
 */
class ConfirmResult implements View.OnClickListener {
	final Activity activity;
	final Dialog dialog;
	private final View view;
	/**
	 * Becomes true only on a matching OK, so cancel or any other dismissal leaves it false.
	 */
	private boolean confirmed = false;

	ConfirmResult(Activity activity, int layoutId) {
		this.activity = activity;
		view = LayoutInflater.from(activity).inflate(layoutId, null);
		dialog = new Dialog(activity);
		dialog.setTitle(R.string.burglar_password);
		dialog.setContentView(view);
		view.findViewById(R.id.positive_button).setOnClickListener(this);
		view.findViewById(R.id.negative_button).setOnClickListener(new CancelDialogClick(this));
	}

	void setCallback(DismissCallback callback) {
		// The listener is attached to the dialog itself, so it fires however the dialog is closed.
		dialog.setOnDismissListener(new DialogDismissListener(this, callback));
	}

	void show() {
		dialog.show();
	}

	boolean isConfirmed() {
		return confirmed;
	}

	@Override
	public void onClick(View v) {
		// Surrounding spaces are dropped before comparing, so " abc " matches a stored password
		// "abc".
		String password = ((EditText) view.findViewById(R.id.password)).getText().toString().trim();
		if (password.equals(BurglarPrefs.getBurglarPassword(activity))) {
			confirmed = true;
			dialog.dismiss();
		} else {
			// On a wrong password the dialog stays open, so the user can retry.
			Toast.makeText(activity, R.string.burglar_password_wrong, Toast.LENGTH_SHORT).show();
		}
	}
}
