package jp.velberia.kmsplus.block;

import android.content.Context;

class BlockCheckThread extends Thread {

    private Context context;
    private String number;
    private boolean blocked = false;
    private boolean finished = false;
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

    public boolean getResult(long timeoutMs)
    {
        if (!finished)
            waitForCompletion(timeoutMs);
        return blocked;
    }

    protected synchronized void waitForCompletion(long timeoutMs) {
        try {
            wait(timeoutMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        blocked = BlockChecker.isCallBlocked(context, number);
        wakeWaiters();
        finished = true;
        super.run();
    }

}
