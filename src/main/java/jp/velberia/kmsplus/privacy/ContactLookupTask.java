/*
 * Looks up a phone number among protected contacts on an AsyncTask thread while the caller blocks
 * in waitForResult. done and found are volatile so the waiting thread sees them, and notifyAll
 * wakes it early.
 */
package jp.velberia.kmsplus.privacy;

import android.content.Context;
import android.os.AsyncTask;

class ContactLookupTask extends AsyncTask<Void, Void, Void>{

  final PrivacyPhoneListener listener;

  private volatile boolean found = false;

  private volatile boolean done = false;

  private Context context = null;

  private String phone = null;

  public ContactLookupTask(PrivacyPhoneListener listener, Context context, String phone) {

    super();
    this.listener = listener;
    this.context = context;
    this.phone = phone;
  }

  protected Void lookupContact(Void... p) {

    long contactId =
        PrivacyDatabase.findContactIdByPhone(this.context, this.phone);

    if (-1L != contactId) {
      this.found = true;
    }

    this.done = true;//无论查找与否都发出信号
    notifyDone();
    return null;
  }

  protected synchronized void notifyDone() {

    notifyAll();
  }

  public boolean waitForResult(long millis) {

    // If the wait ends before the lookup finishes, found is read as it stands, which is false
    // unless a match was already recorded.
    if (!this.done) {
      waitTimeout(millis);
    }

    return this.found;
  }

  protected synchronized void waitTimeout(long millis) {

    try {
      // Rechecking done under the lock avoids waiting the full timeout when the lookup finished
      // between the caller's check and here.
      if (!this.done) {
        this.wait(millis);
      }
    } catch (InterruptedException ie) {
      ie.printStackTrace();
    }
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    return lookupContact(params);
  }
}
