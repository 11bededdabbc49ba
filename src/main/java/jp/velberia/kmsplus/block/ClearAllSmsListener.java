/*
 * Deletes every stored blocked SMS once the clear-all dialog is confirmed, then shows a toast and
 * notifies observers of the phone block content URI so that screens can requery.
 */
package jp.velberia.kmsplus.block;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.privacy.PrivacyDatabase;

class ClearAllSmsListener implements View.OnClickListener {

    final PhoneBlockSmsManager manager;

    ClearAllSmsListener(PhoneBlockSmsManager manager) {
        this.manager = manager;
    }

    public void onClick(View view) {
        Log.d("PhoneBlockSmsManager", "clear sms");
        SQLiteDatabase db = PrivacyDatabase.openDatabase(this.manager.context, "block.db", true);
        // A null where clause removes all rows of the sms table.
        db.delete("sms", null, null);
        db.close();
        Toast.makeText(this.manager.context,
            this.manager.context.getString(R.string.phone_block_sms_delete_ok),
            Toast.LENGTH_SHORT).show();
        // The manager's cached smsList is not changed here; it is refreshed only by reload.
        this.manager.context.getContentResolver()
            .notifyChange(
                Uri.parse("content://com.example.phonsafe/phone_block"),
                null);
    }
}
