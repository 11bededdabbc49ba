/*
 * Startup gate that checks the monthly plan and then either opens the main screen or offers a
 * purchase. When the window first gains focus, a background thread asks the market client for the
 * plan status. Success stores hasVerify and the time, then opens NewMainActivity; failure posts
 * message 1 so the UI thread shows the buy dialog. A purchase runs on another thread and reports
 * back through the same handler with message 2, 3 or 4. The verifying and destroyed flags, guarded
 * by the activity's lock, decide whether onDestroy or the verify thread releases the client.
 */
package jp.velberia.kmsplus.tapnow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.NewMainActivity;

public class TapnowVerifyActivity extends Activity {
	/**
	 * Created and initialised in initialize, then used from both the verify thread and the
	 * purchase thread.
	 */
	TapnowMarketClient market;
	Handler handler;
	TapnowPreferences prefs;
	Context context;
	Thread verifyThread;
	/**
	 * Set on the first focus gain, because a Thread can be started only once.
	 */
	boolean started;
	/**
	 * True from just before the verify thread starts until checkMonthlyPlan returns; read and
	 * written under the activity's lock.
	 */
	boolean verifying;
	/**
	 * Set in onDestroy; it tells the verify thread to release the client and tells showBuyDialog
	 * to skip showing.
	 */
	boolean destroyed;
	BuyDialog buyDialog;
	
	/** get everything ready */
	private void initialize() {
		// get context for convenience
		context = this;
		
		// init tqmarket service client
		market = new TapnowMarketClient(context);
		market.initService();
		
		// init preferences helper
		prefs = TapnowPreferences.getInstance(context);
		
		// only one chance
		started = false;
		
		// handler will be executed on ui thread
		handler = new Handler(new VerifyMessageHandler(this));
		
		// to do the main work on background thread
		verifyThread = new Thread(new VerifyRunnable(this));
	}
	
	/**
	 * Runs on the UI thread after a failed purchase: 403 picks the card-invalid text and any other
	 * code the generic failure text. It then clears hasVerify and closes.
	 */
	final void onVerifyFailed(int responseCode) {
		String text = context.getString(R.string.oem4_tapnow_pay_fail);

		if (responseCode == 403) {
			text = context.getString(R.string.oem4_tapnow_creditcard_invalid);
		}
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		prefs.putBoolean("hasVerify", false);
		this.finish();
	}
	
	/**
	 * Runs on the verify thread. Clearing verifying and checking destroyed in one locked block
	 * means that if onDestroy already ran this thread releases the client, and if not, onDestroy
	 * will.
	 */
	final void runVerification() {
		int responseCode = market.checkMonthlyPlan();
		synchronized (this) {
			verifying = false;
			if (destroyed) {
				market.release();
			}
		}
		Log.i("tqtest", "verify code:" + responseCode);

		if (responseCode == 0) {
			openMainAndMarkVerified();
			
			// close verify activity
			this.finish();
		}
		else {
			// set verify flag to false
			prefs.putBoolean("hasVerify", false);
			// The buy dialog has to be built on the UI thread, so the failure is handed to the
			// handler, which was created there, as message 1.
			try {
				Message bfsafemsg = Message.obtain();
				bfsafemsg.what = 1;
				handler.sendMessage(bfsafemsg);
			}
			catch (Exception e) {
				Log.i("tqtest", "pop win exception:" +e.toString());
			}
		}
	}

	/**
	 * Shared by verification success and payment success: it writes hasVerify true and
	 * lastverifyTime in epoch milliseconds, then opens NewMainActivity.
	 */
	private void openMainAndMarkVerified() {
		prefs.putBoolean("hasVerify", true);
		prefs.putLong("lastverifyTime", System.currentTimeMillis());
		// open product page (main)
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), NewMainActivity.class);
		startActivity(intent);
	}
	
	/** show this dialog when verification failed */
	final void showBuyDialog() {
		// A failure message can still arrive after onDestroy, and this check avoids building a
		// dialog for a destroyed activity.
		if (destroyed) {
			return;
		}
		BuyClickListener okListener = new BuyClickListener(this);
		CancelBuyClickListener cancelListener = new CancelBuyClickListener(this);
		buyDialog = new BuyDialog(context, okListener, cancelListener);
		buyDialog.show();
	}
	
	/**
	 * Runs on the UI thread for message 2.
	 */
	final void onPaySuccess() {
		Toast.makeText(context, context.getString(R.string.oem4_tapnow_pay_success), Toast.LENGTH_LONG).show();
		openMainAndMarkVerified();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
		Log.i("tqtest", "TapnowVerifyActivity");
		initialize(); // get everything ready
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// release all resources
		if (buyDialog != null) {
			// Dismissing here keeps the dialog's window from outliving the activity.
			buyDialog.dismiss();
		}
		if (verifyThread != null) {
			// runVerification never checks the interrupt flag, so the release below still depends
			// on verifying rather than on this call.
			verifyThread.interrupt(); // not graceful stop
			verifyThread = null;
		}
		synchronized (this) {
			destroyed = true;
			// Releases now only if no check is in flight; otherwise runVerification releases the
			// client after checkMonthlyPlan returns.
			if (market != null && !verifying) {
				market.release();
			}
		}
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain starts the thread; later focus changes, such as after the buy
        // dialog closes, do nothing.
        if (hasFocus) {
        	if (!started) {
        		started = true;
        		synchronized (this) {
        			// Set before start so that an onDestroy racing the new thread cannot release
        			// the client under it.
        			verifying = true;
        		}
        		verifyThread.start();
        	}
        }
    }
}
