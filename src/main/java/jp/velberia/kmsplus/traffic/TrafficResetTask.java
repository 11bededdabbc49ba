/*
 * AsyncTask that calls the traffic manager's onShutdown on a background thread, using the first
 * Context passed to execute.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.os.AsyncTask;

class TrafficResetTask extends AsyncTask<Context, Void, Void> {
    final TrafficReceiver receiver;

    TrafficResetTask(TrafficReceiver receiver) {
        this.receiver = receiver;
    }

    protected Void resetTraffic(Context... params) {
        // execute must get at least one Context, or params[0] throws.
        TrafficDefenseManager.getInstance(params[0]).onShutdown();
        return null;
    }

    @Override
    protected Void doInBackground(Context... paramArrayOfParams) {
        return resetTraffic(paramArrayOfParams);
    }
}
