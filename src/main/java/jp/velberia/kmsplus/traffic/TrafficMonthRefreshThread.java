/*
 * Background thread that runs the traffic manager's checkTraffic with the owning activity's base
 * context.
 */
package jp.velberia.kmsplus.traffic;

class TrafficMonthRefreshThread extends Thread {
    final TrafficMonthLimitListener owner;

    TrafficMonthRefreshThread(TrafficMonthLimitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TrafficDefenseManager.getInstance(owner.activity.getBaseContext()).checkTraffic();
        // The thread was built without a Runnable target, so this call does nothing more.
        super.run();
    }
}
