/*
 * Watches the manual add-contact phone field. On every edit it hides the hint and rewrites the
 * text into the form returned by PhoneBlockEditConstactActivity.normalizePhoneNumber. The rewrite
 * triggers this watcher again. The second pass stops only if normalizing already-normalized text
 * returns it unchanged. The cursor is moved to the end after each change.
 */
package jp.velberia.kmsplus;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import jp.velberia.kmsplus.block.PhoneBlockEditConstactActivity;

class PhoneNumTextWatcher implements TextWatcher {
    final ContactAddManualView owner;
    int count;
    private int lastLength = 0;

    PhoneNumTextWatcher(ContactAddManualView owner) {
        this.owner = owner;
        count = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hides any message SaveContactClickListener showed, such as the missing-number hint, as
        // soon as the user edits.
        owner.hintView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        
        lastLength = before + count;

        // Reads the whole field, trimmed, rather than only the changed range passed in.
        String modifyStr = owner.phoneNumEdit.getText().toString().trim();
        String normalized = "";
        
        try { 
            normalized = PhoneBlockEditConstactActivity.normalizePhoneNumber(modifyStr);
        } catch (Exception e) { 
            Log.i("tqtest","herer"); 
            e.printStackTrace(); 
        } 

        // setText fires this watcher again, so it is called only when normalization changed the
        // text. If normalization throws, normalized stays "" and a non-empty field is cleared.
        if (!modifyStr.equals(normalized)) {
            owner.phoneNumEdit.setText(normalized); 
        } 
        
        // Runs on every call, even when nothing was rewritten, so typing in the middle of the
        // number moves the cursor to the end.
        owner.phoneNumEdit.setSelection(owner.phoneNumEdit.length());

        lastLength = owner.phoneNumEdit.length();
    }
};
