/*
 * Click handler that opens a fixed help web page through ACTION_VIEW, then cancels
 * firstStartDialog so it is closed when the user returns.
 */
package jp.velberia.kmsplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpPageClickListener implements View.OnClickListener {
    final NewMainActivity activity;
    HelpPageClickListener(NewMainActivity activity2) { activity = activity2; }
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("http://info.vendor.example/support/2014/11/4031.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        activity.firstStartDialog.cancel();
    }
}
