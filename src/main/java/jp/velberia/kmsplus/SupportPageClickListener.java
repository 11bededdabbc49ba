/*
 * Click handler that follows the same steps as the help page listener for a different fixed
 * support page: it opens the page through ACTION_VIEW, then cancels firstStartDialog.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SupportPageClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    SupportPageClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://info.vendor.example/support/2015/02/post-2.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        activity.firstStartDialog.cancel();
    }
}
