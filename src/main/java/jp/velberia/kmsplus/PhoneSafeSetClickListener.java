/*
 * Click handler that opens PhoneSafeSetActivity from the main activity, leaving the main activity
 * open behind it.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.view.View;

class PhoneSafeSetClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    PhoneSafeSetClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhoneSafeSetActivity.class);
        activity.startActivity(intent);
    }
}
