/*
 * Background thread that runs the traffic manager's checkTraffic with the owning activity's base
 * context.
 */
package jp.velberia.kmsplus.traffic;

class TrafficDayRefreshThread extends Thread {
    final TrafficDayLimitListener owner;

    TrafficDayRefreshThread(TrafficDayLimitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TrafficDefenseManager.getInstance(owner.activity.getBaseContext()).checkTraffic();
        // This thread has no Runnable target, so this call adds no work.
        super.run();
    }
}
