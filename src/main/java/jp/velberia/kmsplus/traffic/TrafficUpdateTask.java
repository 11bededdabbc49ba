/*
 * AsyncTask that logs its label under the receiver's log tag, then runs the traffic manager's
 * checkTraffic on a background thread with the first Context passed to execute.
 */
package jp.velberia.kmsplus.traffic;

import android.content.Context;
import android.os.AsyncTask;

import jp.velberia.kmsplus.LogUtil;

class TrafficUpdateTask extends AsyncTask<Context, Void, Void> {
    final TrafficReceiver receiver;
    /**
     * Text put in front of the log message, e.g. "boot" logs "boot update traffic".
     */
    String label;

    TrafficUpdateTask(TrafficReceiver receiver, String label) {
        this.receiver = receiver;
        this.label = label;
    }

    protected Void updateTraffic(Context... params) {
        LogUtil.debug(receiver.logTag, label + " update traffic");
        // execute must get at least one Context, or params[0] throws.
        TrafficDefenseManager.getInstance(params[0]).checkTraffic();
        return null;
    }

    @Override
    protected Void doInBackground(Context... paramArrayOfParams) {
        return updateTraffic(paramArrayOfParams);
    }
}
