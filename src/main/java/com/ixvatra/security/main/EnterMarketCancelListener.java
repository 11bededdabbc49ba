/*
 * Click handler for the enter-market dialog's cancel button; it finishes the splash screen without
 * opening another screen.
 */
package com.ixvatra.security.main;

import android.view.View;

class EnterMarketCancelListener implements View.OnClickListener {

	EnterMarketCancelListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	final SplashActivity activity;
}
