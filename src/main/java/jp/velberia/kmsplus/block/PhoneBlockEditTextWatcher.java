/*
 * Text watcher that keeps a phone number field normalized while the user types. Each change is
 * trimmed, run through the activity's normalizePhoneNumber, and written back only when the result
 * differs. The cursor is then moved to the end.
 */
package jp.velberia.kmsplus.block;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PhoneBlockEditTextWatcher implements TextWatcher {

    private int textLength;

    private final EditText editText;

    final PhoneBlockEditConstactActivity activity;

    int countBapass;

    PhoneBlockEditTextWatcher(PhoneBlockEditConstactActivity activity1, EditText editText1) {
        activity = activity1;
        textLength = 0;
        countBapass = 0;
        editText = editText1;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        textLength = j + k;
        String s = editText.getText().toString().trim();
        String s1 = "";
        try {
            // If normalizing throws, the stack trace is printed and s1 keeps its empty default.
            s1 = PhoneBlockEditConstactActivity.normalizePhoneNumber(s);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Writing back only on a difference matters because setText fires onTextChanged again. The
        // nested pass stops once normalizing returns the text unchanged.
        if (!s.equals(s1)) {
            editText.setText(s1);
        }
        // The cursor is forced to the end on every change, even when the edit was made in the
        // middle of the text.
        editText.setSelection(editText.length());
        textLength = editText.length();
    }
}
