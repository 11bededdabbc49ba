/*
 * Long-running background service that connects the app's protection features to system events.
 * onCreate registers content observers for SMS, the block list, contacts and the call log,
 * broadcast receivers for screen and SMS events, and a call-state dispatcher, schedules periodic
 * work, and restores app lock and browser monitoring from saved settings. onStartCommand routes
 * each intent by the "action" string in its extras to alarm, lock screen, push, app log, app lock
 * or browser-monitoring handling, and returns START_STICKY. onDestroy starts the service again and
 * unregisters the content observers and the call-state listener.
 */
package jp.velberia.kmsplus;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.Random;

import jp.velberia.kmsplus.anti.AntiBroadcastReceiver;
import jp.velberia.kmsplus.anti.AntiScanManager;
import jp.velberia.kmsplus.appLock.AppLockManager;
import jp.velberia.kmsplus.block.PhoneBlockDbObserver;
import jp.velberia.kmsplus.block.PhoneBlockSmsReceiver;
import jp.velberia.kmsplus.block.PhoneCallListener;
import jp.velberia.kmsplus.burglar.AlarmPlayer;
import jp.velberia.kmsplus.burglar.BurglarChangeCallback;
import jp.velberia.kmsplus.burglar.BurglarSmsListener;
import jp.velberia.kmsplus.burglar.LockScreenDialog;
import jp.velberia.kmsplus.core.CallLogObserver;
import jp.velberia.kmsplus.core.CallStateDispatcher;
import jp.velberia.kmsplus.core.ContentChangeDispatcher;
import jp.velberia.kmsplus.core.MySmsReceiver;
import jp.velberia.kmsplus.core.SmsSendMessageReceiver;
import jp.velberia.kmsplus.phishing.BookmarkObserver;
import jp.velberia.kmsplus.phishing.BrowserUris;
import jp.velberia.kmsplus.phishing.PhishingNoticeActivity;
import jp.velberia.kmsplus.privacy.PrivacyDbInitializer;
import jp.velberia.kmsplus.privacy.PrivacyPhoneListener;
import jp.velberia.kmsplus.privacy.PrivacySettings;
import jp.velberia.kmsplus.privacy.SmsReceiver;
import jp.velberia.kmsplus.push.GcmRegistrar;
import jp.velberia.kmsplus.push.PushParser;
import jp.velberia.kmsplus.push.PushPoller;
import jp.velberia.kmsplus.traffic.TrafficDefenseManager;

public class PhoneSafeService extends Service {

	String tag ="PhoneSafeService";
	/**
	 * The three browser observers are live only while observing is true; registerUriObservers and
	 * unregisterUriObservers keep that flag in step with them.
	 */
	BookmarkObserver primaryUriObserver;
	BookmarkObserver secondaryUriObserver;
	BookmarkObserver tertiaryUriObserver;
	Handler handler;
	boolean observing = false;
	/**
	 * Notification id for the pre-API-18 foreground call, drawn once per process from a
	 * time-seeded Random and multiplied by 1000.
	 */
	private static final int foregroundNotificationId = (new Random(System
			.currentTimeMillis())).nextInt() * 1000;
	private AppLockManager appLockManager;
	private ContentChangeDispatcher smsDispatcher;
	private PhoneBlockDbObserver contentObserver;
	private CallLogObserver surveilProvider;
	private CallStateDispatcher callStateDispatcher;
	/**
	 * Registered only in the legacy edition, for the push poll action.
	 */
	BroadcastReceiver pushReceiver=new PushReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new binder that wraps this service.
		return new PhoneSafeBinder(this);
	}

	private void registerUriObservers() {
		// Dropping the current observers first means repeated start requests never leave two
		// observers on the same URI.
		if (observing)
			unregisterUriObservers();
		// One new Handler per registration is shared by all three observers and runs
		// ScheduledMessageCallback on the thread that calls this, which is the main thread for
		// service callbacks.
		handler = new Handler(new ScheduledMessageCallback(this));
		Uri bookmarksUri = BrowserUris.getBookmarksUri(getBaseContext());
		primaryUriObserver = new BookmarkObserver(handler, getBaseContext(),
				bookmarksUri);
		ContentResolver resolver = getContentResolver();
		// notifyForDescendants is false, so only changes reported on these exact URIs reach the
		// observers.
		resolver.registerContentObserver(bookmarksUri, false, primaryUriObserver);
		secondaryUriObserver = new BookmarkObserver(handler, getBaseContext(),
				BrowserUris.CHROME_HISTORY_URI);
		resolver.registerContentObserver(BrowserUris.CHROME_HISTORY_URI, false,
				secondaryUriObserver);
		tertiaryUriObserver = new BookmarkObserver(handler, getBaseContext(),
				BrowserUris.CHROME_BOOKMARKS_URI);
		resolver.registerContentObserver(BrowserUris.CHROME_BOOKMARKS_URI, false,
				tertiaryUriObserver);
		observing = true;
	}

	private void unregisterUriObservers() {
		ContentResolver resolver = getContentResolver();
		// The null checks cover a stop request that arrives before anything was registered.
		if (primaryUriObserver != null)
			resolver.unregisterContentObserver(primaryUriObserver);
		if (secondaryUriObserver != null)
			resolver.unregisterContentObserver(secondaryUriObserver);
		if (tertiaryUriObserver != null)
			resolver.unregisterContentObserver(tertiaryUriObserver);
		observing = false;
	}

	void showPhishingNotice(String url, int what) {
		Intent intent = new Intent();
		// A Service has no activity task, so NEW_TASK is required to start the notice activity
		// from here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(getBaseContext(), PhishingNoticeActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("what", what);
		startActivity(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug(tag,"oncreate start");
	   
	    	NotificationManager manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    // Clears any notifications this app left from an earlier run.
		    manager.cancelAll();
	       

			// Before API 18 an empty Notification is enough to put the service in the foreground.
			if (android.os.Build.VERSION.SDK_INT < 18) {
				startForeground(foregroundNotificationId, new Notification());
			}
	    
		ContentResolver resolver = getContentResolver();
		smsDispatcher = new ContentChangeDispatcher(
				getBaseContext(), new Handler());
		smsDispatcher.addCallback(new BurglarChangeCallback());
		smsDispatcher.addCallback(new PrivacyDbInitializer());
		resolver.registerContentObserver(Uri.parse("content://sms/"), true,
				smsDispatcher);

		// One observer watches both the block table and the contacts provider, so a change to
		// either reaches the same handler.
		contentObserver = new PhoneBlockDbObserver(
				getBaseContext(), new Handler());
		resolver.registerContentObserver(
				Uri.parse("content://com.example.phonsafe/phone_block"), true,
				contentObserver);
		resolver.registerContentObserver(
				Uri.parse("content://com.android.contacts/contacts"), true,
				contentObserver);

		surveilProvider = new CallLogObserver(getBaseContext(),
				new Handler());
		resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				surveilProvider);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(new AntiBroadcastReceiver(), filter);



		filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// Maximum priority asks for the SMS broadcast ahead of lower-priority receivers; the
		// store-only SmsReceiver below reuses this same filter.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		MySmsReceiver mySmsReceiver = new MySmsReceiver();
		mySmsReceiver.addSmsListener(new BurglarSmsListener());
		// The store build adds the block listener to MySmsReceiver and registers a second
		// SmsReceiver; other builds get only the burglar listener.
		if (AppVariant.hasStore())
			mySmsReceiver.addSmsListener(new PhoneBlockSmsReceiver());
		
		registerReceiver(mySmsReceiver, filter);
		if (AppVariant.hasStore()) {
			registerReceiver(new SmsReceiver(), filter);
		}

		// The app's send_sms and delivered_sms broadcasts share one receiver.
		IntentFilter sendFilter = new IntentFilter("jp.velberia.kmsplus.send_sms");
		sendFilter.addAction("jp.velberia.kmsplus.delivered_sms");
		registerReceiver(new SmsSendMessageReceiver(), sendFilter);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// One PhoneStateListener forwards call-state changes to both the block and privacy
		// listeners; onDestroy stops it with LISTEN_NONE.
		callStateDispatcher = new CallStateDispatcher();
		callStateDispatcher.addCallStateListener(new PhoneCallListener(
				getBaseContext()));
		callStateDispatcher.addCallStateListener(new PrivacyPhoneListener(
				getBaseContext()));
		telephonyManager
				.listen(callStateDispatcher, PhoneStateListener.LISTEN_CALL_STATE);

		TrafficDefenseManager.getInstance(getBaseContext()).scheduleAlarms();
		AntiScanManager.scheduleScan(getBaseContext());
		// The app log alarm is scheduled only while its preference is on.
		if (AppPreferences.getInstance(getBaseContext()).isAppLogOpen())
			AppLogAlarms.scheduleAppLogAlarm(getBaseContext());

		// The remaining setup runs on its own thread, started here, so onCreate does not wait for
		// it.
		new ServiceInitThread(this, getBaseContext()).start();

		if (AppVariant.isLegacyEdition()) {
			registerReceiver(pushReceiver, new IntentFilter(
					PushPoller.pollAction));
		}

		// The poll is scheduled in every edition, although only the legacy edition registers
		// pushReceiver for its action.
		PushPoller.schedulePoll(this);
		
		restoreAppLock();
		
		// Browser monitoring resumes only if the phishing switch is saved as on.
		if (AppPreferences.getInstance(getBaseContext()).isPhishingSwitch())
			registerUriObservers();
		LogUtil.debug(tag,"oncreate end");
	}
	
	@Override
	public void onDestroy() {
		// Tells the user the protection service has stopped before the restart below.
		Toast.makeText(
				getBaseContext(),
				getResources().getString(R.string.app_name)
						+ getString(R.string.anti_scan_service_finished),
				Toast.LENGTH_SHORT).show();
		// App lock is stopped here; a new service instance starts it again through restoreAppLock.
		if (appLockManager != null)
			appLockManager.stop();
		// Start the service again so that protection keeps running
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PhoneSafeService.class);
		startService(intent);
		if (observing) {
			unregisterUriObservers();
		}
		ContentResolver resolver = getContentResolver();
		if (smsDispatcher != null)
			resolver.unregisterContentObserver(smsDispatcher);
		if (contentObserver != null)
			resolver.unregisterContentObserver(contentObserver);
		if (surveilProvider != null)
			resolver.unregisterContentObserver(surveilProvider);
		// Removing the call-state listener stops callbacks to this destroyed instance; a restarted
		// instance registers its own in onCreate.
		if (callStateDispatcher != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(callStateDispatcher, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.debug(tag,"onStartCommand");
		// The legacy edition checks GCM registration on every start command.
		if (AppVariant.isLegacyEdition()) {
			GcmRegistrar.registerIfNeeded(getApplicationContext());
		}
		// The system passes a null intent when it recreates a sticky service, and then there is
		// nothing to dispatch.
		if (intent != null)
			dispatchIntent(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	private void dispatchIntent(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		// The first matching action wins. start is tested before stop, so an intent with both
		// flags starts the alarm, and one with neither does nothing.
		if (hasAction(bundle, "burglar_alarm")) {
			if (bundle.getBoolean("start", false))
				AlarmPlayer.getInstance().startAlarm(getBaseContext());
			else if (bundle.getBoolean("stop", false))
				AlarmPlayer.getInstance().stopAlarm();

		} else if (hasAction(bundle, "action_lock_screen")) {
			lockScreen();
		} else if (hasAction(bundle, "action_push_handle")) {
			// The raw message string is handed to PushParser along with this service as context.
			String json = bundle.getString("message");
			PushParser.getInstance().parse(this, json);
		} else if (hasAction(bundle, "action_app_log")) {
			showAppLogDialog();
		} else if (hasAction(bundle, "action_app_lock")) {
			// The manager is created on the first request and started again only if it stopped, so
			// repeated requests never create a second manager.
			if (appLockManager == null) {
				appLockManager = new AppLockManager(this);
				appLockManager.start();
			} else {
				if (!appLockManager.isRunning())
					appLockManager.start();
			}
		} else if (hasAction(bundle, "action_fish")) {
			// When start is true the three browser observers are registered or re-registered; any
			// other value, including a missing flag, unregisters them.
			if (bundle.getBoolean("start", false)) {
				registerUriObservers();
				Log.i("tqtest", "register browser monitor");
			} else {
				unregisterUriObservers();
				Log.i("tqtest", "unregister browser monitor");
			}
		}

	}

	private boolean hasAction(Bundle bundle, String action) {
		// A missing extras bundle matches no action, so dispatchIntent ignores the intent.
		if (bundle == null) {
			return false;
		}
		// The match is exact and case-sensitive.
		return bundle.getString("action").equals(action);
	}

	private void lockScreen() {
		LockScreenDialog ld = new LockScreenDialog(this);
		ld.show();
	}

	private void showAppLogDialog() {
		int layoutId = R.layout.layout_app_log;
		View contentView = LayoutInflater.from(this).inflate(layoutId, null);

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// TYPE_SYSTEM_ALERT lets the dialog appear from a Service, which has no activity window to
		// attach it to.
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(true);

		View btn = contentView.findViewById(R.id.positive_button);
		btn.setOnClickListener(new DialogCancelListener(this, dialog));
		TextView contentText = (TextView) contentView.findViewById(R.id.content);
		String template = getString(R.string.app_log_dialog_content);
		// The detection count and cleaned space are read into the text before clearLogs resets
		// them, so each dialog reports only what happened since the previous one.
		String content = String.format(template,
				"" + AppLogAlarms.getDetectTimes(this), formatCacheSize(this));
		contentText.setText(content);
		dialog.show();

		// The custom view is installed on the window only after show(), replacing the default
		// AlertDialog content.
		dialog.getWindow().setContentView(contentView);
		clearLogs(this);
	}

	private String formatCacheSize(Context context) {
		// Turns the stored cleaned space in bytes into a size string for display.
		return Formatter.formatFileSize(context,
				AppLogAlarms.getCleanedSpace(context));
	}

	private void clearLogs(Context context) {
		AppLogAlarms.resetDetectTimes(context);
		AppLogAlarms.resetCleanedSpace(context);

	}

	private void restoreAppLock() {
		PrivacySettings settings = new PrivacySettings(this);
		// A stored privacy password means app lock was set up, so app lock starts with every
		// service creation.
		String password = settings.getString("password", null);
		if (password != null) {
			appLockManager = new AppLockManager(this);
			appLockManager.start();
			// On a device without multiple cameras the invader switch is forced off.
			if (!AppUtils.hasMultipleCameras(this)) {
				AppPreferences.getInstance(this).setInvaderSwitch(false);
			}
		}
	}

}
