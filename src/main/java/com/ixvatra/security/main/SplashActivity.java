/*
 * Startup screen that shows a logo and, based on the app variant, decides how to authenticate and
 * which screen opens next. routeStartup picks one path: a delayed runnable posted on the main
 * handler, a serial AsyncTask, a recent-verification check with a market client that may show
 * install or enter-market dialogs, or a background thread that sleeps and then routes. The
 * runnables, tasks and listeners in this package call back into package-private methods here to
 * open the main or auth screen and finish. onDestroy dismisses the dialogs, cancels the timer and
 * removes the posted launch, fallback and auth callbacks.
 */
package com.ixvatra.security.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Timer;

import jp.velberia.kmsplus.AnalyticsTracker;
import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.AuthUtils;
import jp.velberia.kmsplus.LogUtil;
import jp.velberia.kmsplus.NewMainActivity;
import jp.velberia.kmsplus.OnlineAuthActivity;
import jp.velberia.kmsplus.tapnow.TapnowMarketClient;
import jp.velberia.kmsplus.tapnow.TapnowPreferences;
import jp.kms.auth.OnlineAuth;

public class SplashActivity extends Activity {
	
	/**
	 * Starts a verify thread and blocks the calling thread for up to 5000 ms. On timeout it
	 * returns whatever the thread holds, false if nothing is set yet. Reached from onCreate, so
	 * this wait happens on the main thread.
	 */
	private boolean verifySerial(String serial) {
		SerialVerifyThread thread = new SerialVerifyThread(
				this, serial);
		thread.start();
		thread.waitForResult(5000);
		return thread.getResult();
	}

	/**
	 * A 200-range variant that is 201, 202 or 204 schedules the delayed launch only when
	 * resolveLoginState returns 1; other 200-range variants always schedule it. In the 100 range,
	 * web variants run the login check after resolveLoginState returns 1, variant 104 runs the
	 * online check, and the rest run the login check. Variant 215 uses market verification, and
	 * every other variant runs startupRunnable on a new thread.
	 */
	private void routeStartup() {
		if (AppVariant.isVariant200Range()) {
			if (AppVariant.isVariant204() || AppVariant.isVariant201()
					|| AppVariant.isVariant202()) {
				// A return of 0 means stored credentials were accepted, and nothing further is
				// scheduled.
				if (resolveLoginState() == 1) {
					scheduleLaunch();
				}
			} else {
				scheduleLaunch();
			}
			return;
		} else if (AppVariant.isVariant100Range()) {
			if (AppVariant.isWebVariant()) {
				if (resolveLoginState() == 1) {
					checkSerialLogin();
				}
			} else {
				if (AppVariant.isVariant104()) {
					checkSerialOnline();
				} else {
					checkSerialLogin();
				}
			}
		} else if (AppVariant.isVariant215()) {
			checkVerifiedAndProceed();
		} else {
			// Runs on its own thread because StartupRunnable sleeps and may authenticate online
			// before routing.
			Thread thread = new Thread(startupRunnable);
			thread.start();
		}
	}

	/**
	 * Resetting installChecked keeps onDestroy from releasing the market client until
	 * onInstallChecked has run.
	 */
	private void checkVerifiedAndProceed() {
		installChecked = false;
		// Example: hasVerify is true and the last verification was 10 days ago, so the market
		// check is skipped and the main screen opens.
		if (isVerifiedRecently()) {
			startMainActivity();
			finish();
		} else {
			initTapnowInstall();
		}
	}

	// a verification stays valid for 14 days
	private boolean isVerifiedRecently() {
		TapnowPreferences prefs = TapnowPreferences
				.getInstance(getApplicationContext());
		boolean hasVerify = prefs.getBoolean("hasVerify", false);
		// A missing time defaults to 0, so hasVerify without a stored time fails the window check.
		long lastVerifyTime = prefs.getLong("lastverifyTime", 0L);
		long now = System.currentTimeMillis();
		if (hasVerify && now - lastVerifyTime <= 1209600000L) {
			return true;
		}
		return false;
	}

	/**
	 * Shown through dialogHandler after onInstallChecked gets a non-zero plan result. Touching
	 * outside does not dismiss it, so the user must press OK or cancel.
	 */
	final void showEnterMarketDialog() {
		enterMarketDialog = new Dialog(this,
				R.style.Theme_dialog);
		enterMarketDialog.setContentView(R.layout.dialog_oem4_login);
		enterMarketDialog.findViewById(
				R.id.dialog_enter_market_btn_ok).setOnClickListener(
				new EnterMarketOkListener(this));
		enterMarketDialog.findViewById(
				R.id.dialog_enter_market_btn_cancel).setOnClickListener(
				new EnterMarketCancelListener(this));
		enterMarketDialog.setCanceledOnTouchOutside(false);
		enterMarketDialog.show();
	}

	/**
	 * Shown when initService returns 2; like the enter-market dialog, touching outside does not
	 * dismiss it.
	 */
	private void showInstallDialog() {
		installDialog = new Dialog(this, R.style.Theme_dialog);
		installDialog.setContentView(R.layout.dialog_oem4_install);
		installDialog.findViewById(R.id.dialog_market_install_btn_ok)
				.setOnClickListener(new InstallTapnowListener(this));
		installDialog.findViewById(R.id.dialog_market_install_btn_cancel)
				.setOnClickListener(new InstallCancelListener(this));
		installDialog.setCanceledOnTouchOutside(false);
		installDialog.show();
	}

	private void startMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, NewMainActivity.class);
		startActivity(intent);
	}

	/**
	 * Uses the prefs field, so initTapnowInstall must have set it; isVerifiedRecently reads these
	 * same two keys back.
	 */
	private void saveVerification() {
		prefs.putBoolean("hasVerify", true);
		prefs.putLong("lastverifyTime", System.currentTimeMillis());
	}

	/**
	 * Runs on the Timer's background thread through SplashTimerTask, so the dialog is requested as
	 * message 1 on dialogHandler instead of being shown here. A plan result of 0 records the
	 * verification and opens the main screen; any other value leads to the enter-market dialog.
	 */
	final void onInstallChecked() {
		int result = installer.checkMonthlyPlan();
		// Set before branching, so onDestroy releases the client after either outcome.
		installChecked = true;
		if (result == 0) {
			saveVerification();
			startMainActivity();
			finish();
			return;
		} else {
			Message msg = Message.obtain();
			msg.what = 1;
			dialogHandler.sendMessage(msg);
		}
	}

	/**
	 * The handler, prefs and client must exist before the timer fires, because onInstallChecked
	 * uses all three. The handler is built here on the main thread, so the dialog messages it
	 * receives run there. initService result 0 checks the plan after 200 ms, 2 shows the install
	 * dialog, and 1 or any other value finishes the splash.
	 */
	private void initTapnowInstall() {
		dialogHandler = new Handler(new SplashMessageHandler(this));
		prefs = TapnowPreferences.getInstance(this);
		installer = new TapnowMarketClient(this);
		int result = installer.initService();
		switch (result) {
		case 0:
			timer = new Timer();
			timer.schedule(new SplashTimerTask(this), 200);
			break;
		case 1:
			finish();
			break;
		case 2:
			showInstallDialog();
			break;
		default:
			finish();
			return;
		}
	}

	/**
	 * The runnable is kept in a field so onDestroy can remove it if the activity is destroyed
	 * within the 2500 ms delay.
	 */
	private void scheduleLaunch() {
		launchRunnable = new SplashLaunchRunnable(this);
		handler.postDelayed(launchRunnable, 2500L);
	}

	/**
	 * When getSN yields a serial, SerialLoginTask checks it. The "NO_SERIAL" marker instead posts
	 * SplashFallbackRunnable after 2500 ms, kept in a field so onDestroy can remove it.
	 */
	private void checkSerialLogin() {
		String serial = new OnlineAuth().getSN(getApplicationContext(),
				getIntent(), AuthUtils.getDeviceCode(getBaseContext()));
		if (!serial.equals("NO_SERIAL")) {
			SerialLoginTask task = new SerialLoginTask(this, serial);
			task.execute(new Void[0]);
		} else {
			fallbackRunnable = new SplashFallbackRunnable(this);
			handler.postDelayed(fallbackRunnable, 2500L);
		}
	}

	/**
	 * Package-private so the fallback runnable can open the auth screen and close the splash.
	 */
	final void startAuthActivity() {
		Intent intent = new Intent();
		intent.setClass(this, OnlineAuthActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same flow as checkSerialLogin, except that a found serial goes to SerialCheckTask and the
	 * missing case goes to SplashAuthRunnable.
	 */
	private void checkSerialOnline() {
		String serial = new OnlineAuth().getSN(getApplicationContext(),
				getIntent(), AuthUtils.getDeviceCode(getBaseContext()));
		if (!serial.equals("NO_SERIAL")) {
			SerialCheckTask task = new SerialCheckTask(this, serial);
			task.execute(new Void[0]);
		} else {
			authRunnable = new SplashAuthRunnable(this);
			handler.postDelayed(authRunnable, 2500L);
		}
	}

	/**
	 * Starts the auth screen, then a browser at the variant's home URL on top of it, and finishes
	 * the splash after 1000 ms through SplashFinishRunnable.
	 */
	final void showPurchasePage() {
		String url = AppVariant.getHomeUrl(getApplicationContext());
		Intent homeIntent = new Intent();
		homeIntent.setClass(getBaseContext(), OnlineAuthActivity.class);
		startActivity(homeIntent);
		Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(urlIntent);
		new Handler().postDelayed(new SplashFinishRunnable(this), 1000L);
	}

	/**
	 * Gives an empty string when no license is stored, which callers treat as having no license.
	 */
	final String getStoredLicense() {
		SharedPreferences license = getSharedPreferences("PreferencesFile", 0);
		String licenseValue = license.getString("License", "");
		return licenseValue;
	}

	/**
	 * Reads the first preferences file and tries the second only when the first has no save_sn
	 * value; returns empty if neither has one.
	 */
	private String getSavedSn() {
		SharedPreferences pref = getSharedPreferences(
				"jp.velberia.kmsplusoem5_preferences", 0);
		String sn = pref.getString("save_sn", "");
		if (TextUtils.isEmpty(sn)) {
			pref = getSharedPreferences(
					"com.ikingsoftjp.mguardprooem5_preferences", 0);
			sn = pref.getString("save_sn", "");
		}
		return sn;
	}

	/**
	 * Same two-file fallback as getSavedSn, here for the serial key in the kms preference files.
	 */
	private String getSavedSerial() {
		SharedPreferences pref = getSharedPreferences(
				"jp.velberia.kmsplusoem5_kms_preferences", 0);
		String serial = pref.getString("serial", "");
		if (TextUtils.isEmpty(serial)) {
			pref = getSharedPreferences(
					"com.ikingsoftjp.mguardprooem5_kms_preferences", 0);
			serial = pref.getString("serial", "");
		}
		return serial;
	}

	/**
	 * Only a first run tries stored credentials: variant 101 verifies a saved sn, 102 uses the
	 * saved serial, and others use the stored license through a login thread with a 5000 ms wait.
	 * It returns 0 when the credentials were accepted and 1 when they were missing or rejected, or
	 * when this is not the first run. Example: on a first run with a stored license and login
	 * result 1, the success is saved, the main screen opens, the splash finishes and 0 is
	 * returned.
	 */
	private int resolveLoginState() {
		AppPreferences appPref = AppPreferences
				.getInstance(getBaseContext());
		if (appPref.isAppFirstRun()) {
			String serial;
			if (AppVariant.isVariant101()) {
				String sn = getSavedSn();
				if (TextUtils.isEmpty(sn)) {
					return 1;
				}
				boolean verifyOk = verifySerial(sn);
				if (verifyOk) {
					AuthUtils.saveAuthResult(getBaseContext(), sn, true);
					return 0;
				}
				return 1;
			} else if (AppVariant.isVariant102()) {
				serial = getSavedSerial();
			} else {
				serial = getStoredLicense();
			}

			if (!TextUtils.isEmpty(serial)) {
				SerialLoginThread thread = new SerialLoginThread(
						this, getApplicationContext(), serial);
				thread.start();
				thread.waitForResult(5000);
				int loginResult = thread.getResult();
				if (loginResult == 1) {
					AuthUtils.saveAuthResult(getBaseContext(), serial, true);
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), NewMainActivity.class);
					startActivity(intent);
					finish();
					return 0;
				}
				// Any login result other than 1 is stored as a failure for this serial.
				AuthUtils.saveAuthResult(getBaseContext(), serial, false);
				return 1;
			}
		}
		return 1;
	}

	/**
	 * Runs only while isDelShortCut is false. It sends three removal broadcasts under the same
	 * fixed name, each carrying a differently built target intent; any exception silently skips
	 * the rest.
	 */
	final void createShortcutIfNeeded() {
		if (!AppPreferences.getInstance(this).isDelShortCut()) {
			try {
				sendUninstallShortcut();
				sendUninstallShortcutWithComponent();
				sendLaunchShortcutRemoval();
			} catch (Exception e) {
			}
		}
	}

	private void sendUninstallShortcutWithComponent() {
		Intent oIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		oIntent.putExtra("android.intent.extra.shortcut.NAME", "Kingsoft Mobile Security");
		// getLocalClassName drops the package prefix only for classes inside the package, so this
		// takes the fully qualified name directly.
		String className = getComponentName().getClassName();
		ComponentName cn = new ComponentName(getPackageName(), className);
		Intent intent = new Intent("android.intent.action.MAIN").setComponent(cn);
		oIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
		sendBroadcast(oIntent);
	}

	/**
	 * The target intent is a launcher MAIN intent for this activity class.
	 */
	public void sendUninstallShortcut() {
		Intent oIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		oIntent.putExtra("android.intent.extra.shortcut.NAME", "Kingsoft Mobile Security");
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		oIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
		sendBroadcast(oIntent);
	}

	/**
	 * Uses the package's launch intent, which getLaunchIntentForPackage returns as null when the
	 * package has none.
	 */
	public void sendLaunchShortcutRemoval() {
		Intent oIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		oIntent.putExtra("android.intent.extra.shortcut.NAME", "Kingsoft Mobile Security");
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		oIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
		sendBroadcast(oIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.configureLogFile();
		setContentView(R.layout.activity_startup);
		ImageView img = (ImageView) findViewById(R.id.iv_startup);
		img.setBackgroundResource(R.drawable.start_logo_content);
		AnalyticsTracker.getInstance().sendAppView(this);
		// Called after the logo is set, because some branches block the main thread for up to 5000
		// ms.
		routeStartup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs still showing are dismissed so their windows do not outlive the activity.
		if (enterMarketDialog != null) {
			enterMarketDialog.dismiss();
		}
		if (installDialog != null) {
			installDialog.dismiss();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Release happens only after onInstallChecked has run; on every other path installChecked
		// stays false.
		if (installer != null && installChecked) {
			installer.release();
		}
		try {
			if (handler != null && launchRunnable != null) {
				handler.removeCallbacks(launchRunnable);
			}
			if (handler != null && fallbackRunnable != null) {
				handler.removeCallbacks(fallbackRunnable);
			}
			if (handler != null && authRunnable != null) {
				handler.removeCallbacks(authRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		AnalyticsTracker.getInstance().onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance().onActivityResume(this);
		super.onResume();
	}

	TapnowMarketClient installer;
	boolean installChecked;
	TapnowPreferences prefs;
	Dialog enterMarketDialog;
	Dialog installDialog;
	Handler dialogHandler;
	Timer timer;
	private Handler handler;
	private Runnable launchRunnable;
	private Runnable fallbackRunnable;
	private Runnable authRunnable;
	Runnable startupRunnable;
	final int startMode = 1;

	/**
	 * Handler() binds to the constructing thread's looper, which for an activity is the main
	 * thread, so posted runnables run there.
	 */
	public SplashActivity() {
		super();
		handler = new Handler();
		startupRunnable = new StartupRunnable(this);
	}

	@Override
	protected void onStart() {
		AnalyticsTracker.getInstance().onActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		AnalyticsTracker.getInstance().onActivityStop(this);
		super.onStop();
	}
}
