package jp.velberia.kmsplus.burglar;

import android.content.Context;

/**
 * Receives the progress messages of a long job.
 */
abstract class ResultCallback {
	protected Context context;

	ResultCallback(Context context) {
		this.context = context;
	}

	public abstract void onResult(String result);
}
