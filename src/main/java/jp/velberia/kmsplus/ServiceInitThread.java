/*
 * Reloads the blocked-contact store, the SMS and call block managers and the keyword store on its
 * own thread, in that order, using the given context.
 */
package jp.velberia.kmsplus;

import android.content.Context;

import jp.velberia.kmsplus.block.BlockContactStore;
import jp.velberia.kmsplus.block.PhoneBlockCallManager;
import jp.velberia.kmsplus.block.PhoneBlockKeywordStore;
import jp.velberia.kmsplus.block.PhoneBlockSmsManager;

class ServiceInitThread extends Thread {

    private Context context;

    public ServiceInitThread(PhoneSafeService theService, Context applicationContext) {
        this.service = theService;
        this.context = applicationContext;
    }

    final PhoneSafeService service;

    @Override
    public void run() {
        BlockContactStore.getInstance(context).reload();
        PhoneBlockSmsManager.getInstance(context).reload();
        PhoneBlockCallManager.getInstance(context).reload();
        PhoneBlockKeywordStore.getInstance(context).reloadKeywords();
        // Thread.run only calls a Runnable target, and none was passed to this thread, so this
        // call does nothing.
        super.run();

    }

}
