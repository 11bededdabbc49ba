/*
 * Shows a crash report passed in the "bug.message" extra and then opens a mail composer pre-filled
 * with the same text. The layout, view and string resources are looked up by name at runtime
 * through getIdentifier rather than through generated resource ids.
 */
package jp.velberia.kmsplus.debug;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class BugActivity extends Activity {
    protected String message;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Intent intent = getIntent();
        // Null when the activity is started without the extra; the TextView then shows empty text
        // and the mail body is empty.
        message = intent.getStringExtra("bug.message");

        Resources res = getResources();
        String packageName = getPackageName();
        // getIdentifier returns 0 for a name that does not exist, so these names must exist in the
        // app's resources or setContentView and findViewById fail.
        int layoutId = res.getIdentifier("activity_bug_report", "layout", packageName);
        int messageId = res.getIdentifier("debug_tv_message", "id", packageName);

        setContentView(layoutId);

        TextView messageView = (TextView) findViewById(messageId);
        messageView.setText(message);

        // The report also goes out by mail to the feedback address, as the settings' feedback does.
        int emailId = res.getIdentifier("app_feedback_email", "string", packageName);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(emailId)));
        // The activity's title becomes the mail subject.
        mail.putExtra(Intent.EXTRA_SUBJECT, getTitle());
        mail.putExtra(Intent.EXTRA_TEXT, message);
        // If no app handles mailto, the exception is swallowed and only the on-screen report
        // remains.
        try {
            startActivity(mail);
        } catch (ActivityNotFoundException e) {
        }
    }
}
