/*
 * Callback that shows the enter-market dialog for message 1 and ignores other codes. Returning
 * false lets the Handler also run its own handleMessage, which does nothing by default.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;

class SplashMessageHandler implements Handler.Callback {

	SplashMessageHandler(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showEnterMarketDialog();
			break;
		}
		return false;
	}

	final SplashActivity activity;
}
