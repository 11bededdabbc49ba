/*
 * Closes the password screen when the button it is attached to is clicked.
 */
package jp.velberia.kmsplus.privacy;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final CheckPwdActivity activity;
    
    FinishClickListener(CheckPwdActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
