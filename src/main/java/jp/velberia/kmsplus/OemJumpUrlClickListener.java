package jp.velberia.kmsplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The variant 104 link on the main screen: opens the variant's home page in a browser.
 */
class OemJumpUrlClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    OemJumpUrlClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(AppVariant.getHomeUrl(activity.getApplicationContext()));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
