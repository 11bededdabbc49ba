/*
 * Clears the password screen's hint on every text change in the field it watches; the before and
 * after callbacks are left empty.
 */
package jp.velberia.kmsplus.privacy;

import android.text.Editable;
import android.text.TextWatcher;

class HintTextWatcher implements TextWatcher
{
    final CheckPwdActivity activity;
    
    HintTextWatcher(CheckPwdActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        activity.showHint(null);
    }
}
