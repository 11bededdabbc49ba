/*
 * Content observer that reacts to every change notification by starting PhoneBlockCallManager's
 * call backup and a scan of "privacy.db". Both actions run whatever the selfChange flag says, on
 * the handler passed to the constructor.
 */
package jp.velberia.kmsplus.core;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import jp.velberia.kmsplus.block.PhoneBlockCallManager;
import jp.velberia.kmsplus.privacy.PrivacyDatabase;

public class CallLogObserver extends ContentObserver {
    private Context context;

    public CallLogObserver(Context ctx, Handler handler) {
        super(handler);
        context = ctx;
    }

    @Override
    public void onChange(boolean flag) {
        Log.d("CallLogObserver", "onChange");
        PhoneBlockCallManager.getInstance(context).startBackupCalls();
        PrivacyDatabase.startSmsScan("privacy.db", context);
        super.onChange(flag);
    }
}
