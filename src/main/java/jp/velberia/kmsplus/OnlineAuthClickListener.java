/*
 * Click handler that opens the online serial authentication screen, which AuthResultHandler also
 * opens after a failed check, while keeping the main activity open.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.view.View;

class OnlineAuthClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    OnlineAuthClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), OnlineAuthActivity.class);
        activity.startActivity(intent);
    }
}
