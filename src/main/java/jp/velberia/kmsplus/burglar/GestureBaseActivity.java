/*
 * Base screen for the step-by-step setup activities. A left fling or the Next button calls onNext,
 * while a right fling, the Cancel button or the Back key calls bindHeader; both are empty hooks
 * for subclasses to override. Touches reach the GestureDetector both through dispatchTouchEvent
 * and through the touch listener on the base_main layout. It also offers helpers that prefill a
 * password and confirmation pair and that check both are at least six characters and equal, and it
 * exposes the "from" intent extra.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.BaseActivity;

public class GestureBaseActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private GestureDetector mGestureDetector;
	private String from;
	/**
	 * A fling counts only after more than 20 px of horizontal travel in one direction. With a
	 * velocity threshold of 0, any nonzero horizontal speed passes.
	 */
	private int FLING_MIN_DISTANCE = 20;
	private int FLING_MIN_VELOCITY = 0;

	private void readIntentExtras() {
		final Intent intent = getIntent();
		if (intent != null) {
			from = intent.getStringExtra("from");
		}
	}

	/**
	 * Dispatches by view id; clicks on any other id are ignored.
	 */
	public void OnClickEvent(final View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			bindHeader();
			break;
		case R.id.btn_next:
			onNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills both fields with the same value and locks the confirmation against touch focus. The
	 * watcher is added last, so these setText calls don't trigger it; the first later edit to the
	 * password clears and unlocks the confirmation.
	 */
	protected void setupPasswordPair(EditText passwordEdit,
			EditText confirmEdit, String username) {
		passwordEdit.setText(username);
		confirmEdit.setText(username);
		confirmEdit.setFocusableInTouchMode(false);
		passwordEdit.addTextChangedListener(new ConfirmTextWatcher(this,
				confirmEdit));
	}
	
	/**
	 * 验证输入的密码是否合法.
	 */
	protected boolean validatePasswords(EditText passwordEdit,
			EditText confirmEdit) {
		// Both values are trimmed before checking, so surrounding spaces don't count. For example,
		// "  abc12 " becomes "abc12", length 5, and is rejected.
		String password = passwordEdit.getText().toString().trim();
		String confirmPassword = confirmEdit.getText().toString()
				.trim();

		// One toast is created and reused, and its text is set for whichever check fails first.
		Toast toast = Toast.makeText(getBaseContext(), "",
				Toast.LENGTH_SHORT);

		if (password.length() < 6) {
			toast.setText(getString(R.string.password_tip));
			toast.show();
			passwordEdit.requestFocus();
			return false;
		}

		if (confirmPassword.length() < 6) {
			toast.setText(getString(R.string.password_tip));
			toast.show();
			confirmEdit.requestFocus();
			return false;
		}

		// Equality is checked only after both lengths pass, and a mismatch moves focus to neither
		// field.
		if (!password.equals(confirmPassword)) {
			toast.setText(getString(R.string.password_inconsistent));
			toast.show();
			return false;
		}

		return true;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event before normal dispatch, whichever child handles it, and its
		// result is ignored, so dispatch itself is unchanged.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	protected void bindHeader() {
	}

	protected void onNext() {
	}

	public String getFrom() {
		// Returns "" when the extra is missing, so callers never get null.
		return (this.from == null) ? "" : this.from;
	}

	protected void initCancelButton() {
		setBackClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGestureDetector = new GestureDetector(this);
		// Needs the content view to contain base_main after super.onCreate; otherwise findViewById
		// returns null.
		RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.base_main);
		rl_main.setOnTouchListener(this);
		// onTouch returns false for a down event because onDown returns false. Being
		// long-clickable makes the layout consume that down itself, so the following move and up
		// events still reach it and a fling can be detected.
		rl_main.setLongClickable(true);
		this.readIntentExtras();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// For example, a drag from x 300 to x 250 travels 50 > 20 leftward and calls onNext.
		if ((e1.getX() - e2.getX() > this.FLING_MIN_DISTANCE)
				&& (Math.abs(velocityX) > this.FLING_MIN_VELOCITY)) // 向左滑动
		{
			onNext();
		} else if ((e2.getX() - e1.getX() > this.FLING_MIN_DISTANCE)
				&& (Math.abs(velocityX) > this.FLING_MIN_VELOCITY)) // 向右滑动
		{
			bindHeader();
		}
		// Returns false even when a fling was handled.
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// bindHeader runs first, and the key is still passed to super, so the base class's
			// Back handling follows.
			bindHeader();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return this.mGestureDetector.onTouchEvent(event);
	}

}
