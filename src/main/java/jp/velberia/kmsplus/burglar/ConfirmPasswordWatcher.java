/*
 * On every callback of the text it watches, empties the field with id confirm_burglar_password and
 * makes it touch-focusable again, so any change to that text forces the confirmation to be typed
 * again.
 */
package jp.velberia.kmsplus.burglar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

class ConfirmPasswordWatcher implements TextWatcher {
	final BurglarOpenSetActivity activity;
	EditText confirmEdit;
	
	ConfirmPasswordWatcher(BurglarOpenSetActivity _activity) {
		this.activity = _activity;
		// The field is looked up only once, so the activity's layout must already be set;
		// otherwise findViewById returns null.
		this.confirmEdit = (EditText) activity.findViewById(R.id.confirm_burglar_password);
	}

	@Override
	public void afterTextChanged(Editable s) {
		confirmEdit.setFocusableInTouchMode(true);
		confirmEdit.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		confirmEdit.setFocusableInTouchMode(true);
		confirmEdit.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		confirmEdit.setFocusableInTouchMode(true);
		confirmEdit.setText("");
	}

}
