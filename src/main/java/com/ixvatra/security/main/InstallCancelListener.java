/*
 * Click handler for the install dialog's cancel button; it only finishes the splash screen.
 */
package com.ixvatra.security.main;

import android.view.View;

class InstallCancelListener implements View.OnClickListener {

	InstallCancelListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	final SplashActivity activity;
}
