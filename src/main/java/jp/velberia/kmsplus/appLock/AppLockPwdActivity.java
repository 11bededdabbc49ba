/*
 * Asks for the privacy space password and, on licensed builds, makes input depend on an in-app
 * purchase. initViews reads the stored password and hands it to the OK button's checker; if none
 * is stored, the message tells the user to open the privacy space first. On variant 300 or 310
 * builds, bindHeader starts billing setup when the device is online and uses the purchase flag
 * kept in preferences when it is offline; either way the result reaches updateInputState.
 * Disabling input greys the form and opens a purchase dialog that closes only through one of its
 * buttons.
 */
package jp.velberia.kmsplus.appLock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.AppPreferences;
import jp.velberia.kmsplus.AppUtils;
import jp.velberia.kmsplus.AppVariant;
import jp.velberia.kmsplus.BaseActivity;
import jp.velberia.kmsplus.billing.util.BillingHelper;
import jp.velberia.kmsplus.billing.util.InventoryListener;
import jp.velberia.kmsplus.billing.util.PurchaseListener;
import jp.velberia.kmsplus.privacy.PrivacySettings;

public class AppLockPwdActivity extends BaseActivity {
	LinearLayout topLayout;
	TextView hintView ;
	Button okButton;
	Button cancelButton;
	EditText pwdInput;

	AppPreferences prefs;
	String logTag = "applockpwd";

	/**
	 * Null until bindHeader starts billing setup; while it is null, onActivityResult does nothing.
	 */
	BillingHelper licenseChecker;
	boolean licensed = false;

	private void initViews() {
		okButton = (Button)findViewById(R.id.app_lock_pwd_ok);
		cancelButton = (Button)findViewById(R.id.app_lock_pwd_cancel);
		hintView = (TextView) findViewById(R.id.app_lock_pwd_hint);
		TextView tvMsg = (TextView)findViewById(R.id.app_lock_pwd_msg);
		pwdInput = (EditText) findViewById(R.id.app_lock_pwd_pwd);
		topLayout = (LinearLayout) findViewById(R.id.app_lock_top_linear);

		// A null value means no password is set; it is still passed on to PasswordCheckListener.
		String pwd = new PrivacySettings(this).getString("password", null);
		if (pwd == null) {
			tvMsg.setText(getString(R.string.app_lock_please_open_privacy_space));
		} else {
			tvMsg.setText(getString(R.string.app_lock_input_privacy_space_pwd));
		}

        cancelButton.setOnClickListener(new FinishOnClickListener(AppLockPwdActivity.this));

    	okButton.setOnClickListener(new PasswordCheckListener(AppLockPwdActivity.this, pwd));
	}


    private void enableInput() {
    	pwdInput.setEnabled(true);
		topLayout.setBackgroundColor(Color.WHITE);
    	okButton.setBackgroundColor(Color.parseColor("#2ECC71"));
    	okButton.setEnabled(true);
    	cancelButton.setBackgroundColor(Color.parseColor("#2ECC71"));
    }

	private void disableInput() {
    	pwdInput.setEnabled(false);
		topLayout.setBackgroundColor(Color.GRAY);
    	okButton.setBackgroundColor(Color.parseColor("#626262"));
    	okButton.setEnabled(false);
    	cancelButton.setBackgroundColor(Color.parseColor("#626262"));
    	// Every disable also raises the purchase dialog, so each call with false shows it again.
    	showPurchaseDialog();
	}

	private void showPurchaseDialog() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_purchase_option, null);

		TextView title = (TextView)layout.findViewById(R.id.dialog_purchase_option_title);
		TextView msg = (TextView)layout.findViewById(R.id.dialog_purchase_option_text);
		title.setText(R.string.google_bill_app_lock_title);
		msg.setText(R.string.google_bill_app_lock_msg);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("オプション購入");
		builder.setView(layout);
		builder.setPositiveButton(R.string.purchase, new AppLockConfirmListener(AppLockPwdActivity.this));
		builder.setNegativeButton(R.string.cancer, new PurchaseCancelListener(AppLockPwdActivity.this));
		// Not cancelable: back or an outside tap cannot close it, only the purchase or cancel
		// button.
		builder.setCancelable(false);
		builder.create().show();
	}

    /**
     * Single entry point for the license state: true restores the normal colors and enables OK,
     * false greys the form and prompts a purchase.
     */
    void updateInputState(boolean enable) {
    	if (enable) {
    		enableInput();
    	} else {
    		disableInput();
    	}
    }

    InventoryListener licenseListener = new AppLockPremiumChecker(AppLockPwdActivity.this);

	PurchaseListener licenseCallback = new PurchaseResultListener(AppLockPwdActivity.this);

	void showAlert(String msg) {
		AlertDialog.Builder moneyadb = new AlertDialog.Builder(AppLockPwdActivity.this);
		moneyadb.setMessage(msg);
		// The neutral button has no listener, so pressing it only dismisses the dialog.
		moneyadb.setNeutralButton("OK", null);
		Log.d(logTag, "Showing alert dialog: " + msg);
		Dialog moneydialog = moneyadb.create();
		moneydialog.show();
	}

	void bindHeader() {
		prefs = AppPreferences.getInstance(AppLockPwdActivity.this);
		// Repeats the variant check made in onCreate, so a call on any other variant returns
		// before any billing work.
		if (!AppVariant.isVariant300Or310()) {
			return;
		} else {
			if (AppUtils.isNetworkConnected(getApplicationContext())) {
				licenseChecker = new BillingHelper(AppLockPwdActivity.this,
						"YOUR_BASE64_PUBLIC_KEY");
				licenseChecker.setDebugLogging(true);
				licenseChecker.startSetup(new SetupFinishedListener(AppLockPwdActivity.this));
			} else {
				// offline: fall back to the stored purchase state
				updateInputState(prefs.getUpgradeApplock(false));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (licenseChecker != null) {
			// A result the helper consumes is also forwarded to the base class; an unhandled
			// result with request code 1001 closes the screen, and any other result is ignored.
			if (licenseChecker.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == 1001) {
				finish();
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setTitleRes(R.string.app_lock_title);
		setContentLayoutId(R.layout.activity_app_lock_pwd);
    	super.onCreate(savedInstanceState);

		initViews();
		// On other variants no licensing runs and the input keeps its layout state.
		if (AppVariant.isVariant300Or310()) {
			bindHeader();
		}
	}

}
