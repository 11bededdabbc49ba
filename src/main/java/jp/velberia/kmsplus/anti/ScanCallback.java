/*
 * Receives the context and the number of recorded detections once a scan finishes.
 */
package jp.velberia.kmsplus.anti;

import android.content.Context;

public interface ScanCallback {
	void onScanFinish(Context context, int result);
}
