/*
 * Handles the neutral button of the purchase prompt that PhishingConfirmListener builds, opening
 * OnlineAuthActivity through the PhishingActivity that listener holds.
 */
package jp.velberia.kmsplus.phishing;

import android.content.DialogInterface;
import android.content.Intent;

import jp.velberia.kmsplus.OnlineAuthActivity;

class AuthRedirectListener implements DialogInterface.OnClickListener {
    final PhishingConfirmListener parent;
    
    AuthRedirectListener(PhishingConfirmListener parentListener) {
        this.parent = parentListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // The base context only names the target package, and startActivity is still called on the
        // activity, so no new-task flag is needed.
        intent.setClass(parent.activity.getBaseContext(), OnlineAuthActivity.class);
        parent.activity.startActivity(intent);
    }
}
