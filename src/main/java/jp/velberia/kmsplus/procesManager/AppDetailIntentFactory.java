package jp.velberia.kmsplus.procesManager;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Builds the intent that opens the system's details screen of an installed app.
 */
public class AppDetailIntentFactory {

	public static Intent createIntent(String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", packageName, null));
		return intent;
	}
}
