/*
 * Click handler for the install dialog's OK button; it opens a fixed web address in a browser
 * through an ACTION_VIEW intent and then finishes the splash screen.
 */
package com.ixvatra.security.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstallTapnowListener implements View.OnClickListener {

	InstallTapnowListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("http://www.tapnow.jp");
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		activity.startActivity(intent);
		activity.finish();
	}

	final SplashActivity activity;
}
