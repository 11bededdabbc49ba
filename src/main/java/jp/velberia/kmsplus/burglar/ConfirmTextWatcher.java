/*
 * GestureBaseActivity.setupPasswordPair attaches this watcher to the password field. Each callback
 * empties the confirmation field and makes it touch-focusable again, undoing the prefilled, locked
 * state that setupPasswordPair sets.
 */
package jp.velberia.kmsplus.burglar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ConfirmTextWatcher implements TextWatcher {
	final GestureBaseActivity activity;
	private final EditText editText;

	ConfirmTextWatcher(GestureBaseActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.setFocusableInTouchMode(true);
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		editText.setFocusableInTouchMode(true);
		editText.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.setFocusableInTouchMode(true);
		editText.setText("");
	}

}
