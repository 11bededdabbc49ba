/*
 * Builds a full-screen, non-cancelable lock dialog that is shown over other apps. A find-password
 * panel inside its layout can be shown or hidden. Click listeners (UnlockClick, FindPasswordClick,
 * HideDialogClick, ConfirmFindPasswordClick) use the shared context, view and dialog fields. A
 * FinishViewReceiver registered in the constructor dismisses the dialog when a "finishView"
 * broadcast arrives. Call show() to display it; showTip writes a short message that a delayed
 * handler message follows.
 */
package jp.velberia.kmsplus.burglar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

/**
 * 锁屏对话框类
 */
public class LockScreenDialog {
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 视图
	 */
	View view;
	/**
	 * 实际的对话框
	 */
	Dialog dialog;
	/**
	 * 接收器
	 */
	private BroadcastReceiver receiver = new FinishViewReceiver(this);

	/**
	 * 锁屏对话框类
	 */
	public LockScreenDialog(Context context) {
		this.context = context;
		// The view is inflated here but attached only in show().
		dialog = new Dialog(this.context, R.style.Theme_dialog_lock);
		view = View.inflate(this.context, R.layout.activity_burglar_lock_screen,
				null);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finishView");
		// Registers at construction, so a "finishView" broadcast can dismiss the dialog before or
		// after show().
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 获得资源串
	 * 
	 * @param resId
	 *            资源ID
	 * @return 资源串
	 */
	String getStringRes(int resId) {
		return this.context.getResources().getString(resId);
	}

	private void bindButtons(View v) {

		Button unlockButton = (Button) view
				.findViewById(R.id.burglar_lock_screen_unlock_button);
		unlockButton.setOnClickListener(new UnlockClick(this));
		TextView linkText = (TextView) view
				.findViewById(R.id.burglar_lock_find_password);
		// Underlines the link text so it looks clickable.
		linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		linkText.setOnClickListener(new FindPasswordClick(this));
	 

	}

	/**
	 * 点击【忘记输入密码】，显示输入对话框
	 */
	void showFindPasswordDialog() {
		// The panel is part of the lock layout, so showing it only changes visibility; no new
		// window opens.
		View findPasswordDialog = view.findViewById(R.id.dialog);
		findPasswordDialog.setVisibility(View.VISIBLE);
		// Drawable alpha runs from 0 to 255, so 100 gives a partly transparent background.
		findPasswordDialog.getBackground().setAlpha(100);
		TextView title = (TextView) findPasswordDialog.findViewById(R.id.title);
		title.setText(R.string.app_name);
		TextView content = (TextView) findPasswordDialog
				.findViewById(R.id.content);
		content.setText(R.string.burglar_forget_pwd_tip);
		Button nagativeButton = (Button) findPasswordDialog.findViewById(R.id.nagetive_button);
		nagativeButton.setOnClickListener(new HideDialogClick(this));
		Button positiveButton = (Button) findPasswordDialog.findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(new ConfirmFindPasswordClick(this));
	}


 
	/**
	 * Attaches the view, wires the buttons, then shows the dialog full screen.
	 */
	public void show() {		
		this.dialog.setContentView(view);
		bindButtons(this.view);
		// A system alert window lets the dialog cover other apps; Android requires the overlay
		// permission for it.
		this.dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// With both flags off, neither Back nor an outside touch closes the dialog; only a dismiss
		// call does, such as the one from the receiver.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param message
	 *            提示信息内容
	 */
	protected void showTip(String message) {
		// A non-empty message is shown and message 1 goes to a new TipHideHandler after 3000 ms. A
		// null or empty message clears and hides the tip at once.
		final TextView tipText = (TextView) view
				.findViewById(R.id.burglar_lock_screen_tip);
		Handler handler = new TipHideHandler(this);

		if (!TextUtils.isEmpty(message)) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(message);
			handler.sendMessageDelayed(Message.obtain(handler, 1, this), 3000);
		} else {
			tipText.setText("");
			tipText.setVisibility(View.INVISIBLE);
		}
	}
}
