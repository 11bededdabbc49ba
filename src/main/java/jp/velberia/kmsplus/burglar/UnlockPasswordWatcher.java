/*
 * On every callback of the text it watches, empties the field with id confirm_unlock_password and
 * makes it touch-focusable again, so any change to that text forces the unlock confirmation to be
 * typed again.
 */
package jp.velberia.kmsplus.burglar;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

class UnlockPasswordWatcher implements TextWatcher {
	final BurglarOpenSetActivity activity;
	EditText unlockEdit;
	
	UnlockPasswordWatcher(BurglarOpenSetActivity _activity) {
		this.activity = _activity;
		// Looked up only once at construction, so the activity's layout must already be set.
		this.unlockEdit  = (EditText) activity.findViewById(R.id.confirm_unlock_password);
	}

	@Override
	public void afterTextChanged(Editable s) {
		unlockEdit.setFocusableInTouchMode(true);
		unlockEdit.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		unlockEdit.setFocusableInTouchMode(true);
		unlockEdit.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		unlockEdit.setFocusableInTouchMode(true);
		unlockEdit.setText("");
	}
	

}
