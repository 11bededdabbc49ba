/*
 * Takes a contact out of the protected space on a worker thread. It removes the privacy_contact
 * row, hands the contact's calls and messages back through CallLogBackup and SmsPrivacyHelper,
 * then posts message 0 so the callback handler can refresh the pages.
 */
package jp.velberia.kmsplus.privacy;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

/**
 * 解除保护空间所在的执行者线程
 * 
 * 
 */
class ContactDeleteTask implements Runnable {

  final ContactPage panel;

  private final long oldContactId;

  private final Handler callback;

  ContactDeleteTask(ContactPage panel, long contactId, Handler cb) {
    this.panel = panel;
    this.oldContactId = contactId;
    this.callback = cb;
  }

  @Override
  public void run() {
    SQLiteDatabase db =
        PrivacyDatabase.openDatabase(panel.context, panel.activity.dbName, true);
    try {
      db.delete("privacy_contact", "_id=?", new String[] {String
          .valueOf(oldContactId)});
    } finally {
      // Closing in finally keeps the database from staying open if the delete throws.
      db.close();
    }

    CallLogBackup callBackup = new CallLogBackup(panel.context);
    SmsPrivacyHelper smsHelper = new SmsPrivacyHelper(panel.context);

    callBackup.restoreCalls(panel.activity.dbName, oldContactId);
    smsHelper.restoreSms(panel.activity.dbName, oldContactId);

    Message message = new Message();
    message.what = 0;
    message.obj = null;
    this.callback.sendMessage(message);
  }
}
