/*
 * Text watcher that keeps the fake-password field alphanumeric while the user types. On every
 * change it trims the text and runs it through the settings activity's stripNonAlphanumeric. It
 * writes the filtered text back when it differs, then moves the cursor to the end.
 */
package jp.velberia.kmsplus.privacy;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FakeSpacePasswordWatcher implements TextWatcher {
	final FakeSpacePasswordItem owner;
	private final EditText input;
	private int  mLastLen;
	int selectionIndex;

	FakeSpacePasswordWatcher(FakeSpacePasswordItem fakeSpacePasswordItem,
			EditText currentPasswordInput) {
		this.owner = fakeSpacePasswordItem;
		this.input = currentPasswordInput;
		this.mLastLen = 0;
		this.selectionIndex = 0;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		this.mLastLen = before + count;
	    String current = this.input.getText().toString().trim();
	    String filtered = "";
	    try {
	      // If filtering throws, filtered stays empty, so the check below clears any non-empty
	      // field.
	      filtered = owner.settingsActivity.stripNonAlphanumeric(current);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	    if (!current.equals(filtered)) {
	      // setText fires onTextChanged again; the second pass finds the text already filtered, so
	      // it does not write again.
	      this.input.setText(filtered);
	    }
	    // This runs on every change, so the cursor jumps to the end even after an edit in the
	    // middle.
	    this.input.setSelection(this.input.length());
	    this.mLastLen = this.input.length();
	}

}
