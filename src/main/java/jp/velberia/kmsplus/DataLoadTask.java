/*
 * Worker-thread body: sends 1, loads the chooser's rows by mode, then sends 2; the loaders catch
 * their exceptions, so a failed query still ends with 2.
 */
package jp.velberia.kmsplus;

import android.os.Handler;

class DataLoadTask implements Runnable {
   final ContactChooser owner;
   private final Handler handler;

   DataLoadTask(ContactChooser contactChooser, Handler handler) {
      owner = contactChooser;
      this.handler = handler;
   }

   @Override
   public void run() {
      handler.sendEmptyMessage(1);
      owner.loadByMode(handler);
      handler.sendEmptyMessage(2);
   }
}
