/*
 * Runs the block check for one phone number on a background thread and lets the caller wait, up to
 * a timeout, for the verdict. run stores the verdict, sets the finished flag and wakes any thread
 * waiting in waitForCompletion.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;

class BlockCheckThread extends Thread {

    private Context context;
    private String number;
    /**
     * Volatile so the waiting thread sees the values run writes without taking the lock.
     */
    private volatile boolean blocked = false;
    private volatile boolean finished = false;
	final PhoneCallListener listener;

    public BlockCheckThread(PhoneCallListener listener, Context context, String number) {
        super();
        this.listener = listener;
        this.context = context;
        this.number = number;
    }

    protected synchronized void wakeWaiters() {
        notifyAll();
    }

    /**
     * If the timeout passes before run finishes, blocked still holds its initial false, so the
     * call is reported as not blocked.
     */
    public boolean getResult(long timeoutMs)
    {
        if (!finished)
            waitForCompletion(timeoutMs);
        return blocked;
    }

    protected synchronized void waitForCompletion(long timeoutMs) {
        try {
            // Checked again under the lock, which wakeWaiters also needs, so a run that finishes
            // just before this wait cannot be missed.
            if (!finished)
                wait(timeoutMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The verdict is written before finished, so a reader that sees finished as true also sees
        // the final verdict.
        blocked = BlockChecker.isCallBlocked(context, number);
        finished = true;
        wakeWaiters();
        super.run();
    }

}
