package android.sms;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Inherits the _ID and _COUNT column names from BaseColumns and adds none.
 */
public final class SmsContract implements BaseColumns {

    /**
     * Content URI of the SMS provider.
     */
    public static final Uri CONTENT_URI = android.net.Uri.parse("content://sms");
}
