/*
 * Background thread that runs the traffic manager's checkTraffic with the owning activity's base
 * context.
 */
package jp.velberia.kmsplus.traffic;

class TrafficTotalRefreshThread extends Thread {
    final TrafficTotalLimitListener owner;

    TrafficTotalRefreshThread(TrafficTotalLimitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TrafficDefenseManager.getInstance(owner.activity.getBaseContext()).checkTraffic();
        // The thread has no Runnable target, so this call adds no further work.
        super.run();
    }
}
