/*
 * Click handler for the enter-market dialog's OK button; it calls login on the activity's market
 * client and then finishes the splash screen.
 */
package com.ixvatra.security.main;

import android.view.View;

class EnterMarketOkListener implements View.OnClickListener {

	EnterMarketOkListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The client is created in initTapnowInstall, which runs before this dialog can appear.
		activity.installer.login(activity);
		activity.finish();
	}

	final SplashActivity activity;
}
