/*
 * Reloads the contact store, SMS manager, call manager and keyword store, in that order, on a
 * background thread. It then broadcasts an intent with the block_message action.
 */
package jp.velberia.kmsplus.block;

import android.content.Intent;

class BlockListRefreshThread extends Thread
{
    final PhoneBlockDbObserver observer;
    BlockListRefreshThread(PhoneBlockDbObserver phoneblockdbobserver)
    {
        super();
        observer = phoneblockdbobserver;
    }
    
    @Override
    public void run()
    {
    	
        BlockContactStore.getInstance(observer.context).reload();
        PhoneBlockSmsManager.getInstance(observer.context).reload();
        PhoneBlockCallManager.getInstance(observer.context).reload();
        PhoneBlockKeywordStore.getInstance(observer.context).reloadKeywords();
        // The broadcast goes out only after all four reload calls have returned.
        Intent intent = new Intent();
        intent.setAction("jp.velberia.kmsplus.block_message");
        observer.context.sendBroadcast(intent);
        super.run();
    }
}
