/*
 * Screen for entering an auth code, with buttons to continue the trial or to buy a code.
 * bindHeader wires the buttons and hides or disables some of them by variant and trial state.
 * getAuthCode and returnToMain are package-visible helpers for other classes in the package.
 * onStart closes the screen when the app is already authorized, except on the web variant.
 */
package jp.velberia.kmsplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ikingsoftjp.mguardprooem9.R;

public class OnlineAuthActivity extends BaseActivity {
	private void bindHeader() {
		Button authButton = (Button) this.findViewById(R.id.online_auth_button);
		authButton.setOnClickListener(new AuthButtonListener(this));
		Button tryButton = (Button) this.findViewById(R.id.try_button);
		tryButton.setOnClickListener(new ProceedButtonListener(this));
		// On variants 300 and 321 the try button is disabled once the trial has ended.
		if ((AppVariant.isVariant300() && !AppPreferences.getInstance(getBaseContext()).isInTrial()) || (AppVariant.isVariant321() && !AppPreferences.getInstance(getBaseContext()).isInTrial())) {
			tryButton.setEnabled(false);
			tryButton.setBackgroundResource(R.drawable.circle_button_background_disabled);
		}
		Button buy_auth_code_bt = (Button) this.findViewById(R.id.buy_auth_code_bt);
		buy_auth_code_bt.setOnClickListener(new BuyLinkClickListener(this));

		// The 100 and 200 range variants hide both the buy and try buttons, leaving only code
		// entry.
		if (AppVariant.isVariant100Range() || AppVariant.isVariant200Range()) {
			buy_auth_code_bt.setVisibility(View.GONE);
			tryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the field text with surrounding whitespace trimmed; an empty field gives an empty
	 * string.
	 */
	final String getAuthCode() {
		EditText edit = (EditText) this.findViewById(R.id.online_auth_code_edit);
		String authCode = edit.getText().toString().trim();
		return authCode;
	}

	final void returnToMain() {
		Intent midIntent = new Intent();
		midIntent.setClass(getBaseContext(), NewMainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing NewMainActivity in the task and closes the
		// activities above it, and then this screen finishes.
		midIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(midIntent);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBackButtonRes(R.drawable.main_icon);
		setTitleRes(R.string.app_name);
		setContentLayoutId(R.layout.activity_online_auth);
		super.onCreate(savedInstanceState);
		bindHeader();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// peekDecorView returns null before the window's view exists; in that case there is no
		// keyboard to hide.
		View decorView = getWindow().peekDecorView();
		if (decorView != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppPreferences.getInstance(getBaseContext()).isAuthCodeState() && !AppVariant.isWebVariant()) {
			finish();
		}
	}
}
