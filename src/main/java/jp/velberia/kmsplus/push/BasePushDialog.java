/*
 * Shows a push message as a two-button alert built from a custom layout, and leaves what the
 * action means to the subclass through handleAction. show refuses to run unless every text, the
 * action and a non-zero type were given. It then wires the buttons and cancel handling to
 * listeners that receive this instance. The dialog is shown as a system-alert window rather than
 * inside an activity.
 */
package jp.velberia.kmsplus.push;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

public abstract class BasePushDialog {

	public BasePushDialog(int type, String action,
			String title, String content, String positiveText,
			String negativeText) {
		this.type = type;
		this.action = action;
		this.title = title;
		this.content = content;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}
	
	/**
	 * show Dialog
	 * @param context
	 */
	public void show(Context context){
		// type 0 is the "not set" value, matching the field default and the 0 fallback used when
		// an intent lacks the type extra.
		if(title == null || content == null || positiveText == null
				|| negativeText == null || action == null || type == 0){
			Log.e("PushNotifyDialog", "Absence of params.");
			return;
		}
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.push_notify_dialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		//set negative button
		Button negativeBtn = (Button)dialogView.findViewById(R.id.push_notify_dialog_negative_button);
		negativeBtn.setText( negativeText);
		negativeBtn.setOnClickListener(new CancelButtonClickListener(this));
		
		//set positive button
		Button positiveButton = (Button)dialogView.findViewById(R.id.push_notify_dialog_positive_button);
		positiveButton.setText(positiveText);
		positiveButton.setOnClickListener(new ConfirmButtonClickListener(this));
		
		//set title and content
		TextView titleField = (TextView)dialogView.findViewById(R.id.push_notify_dialog_title);
		titleField.setText(title);
		TextView contentField = (TextView)dialogView.findViewById(R.id.push_notify_dialog_content);
		contentField.setText(content);
		
		dialog = builder.create();
		// A TYPE_SYSTEM_ALERT window needs the system alert window permission, and without it
		// adding the window fails when show() is called.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Outside taps are ignored, but the back key still cancels and goes through
		// DialogCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.show();
		// The content view is set after show() because AlertDialog installs its own layout on
		// first show, and that would replace a view set earlier.
		dialog.getWindow().setContentView(dialogView);
	}
	
	protected abstract void handleAction(String action);
	
	private String title = null;
	private String content = null;
	private String positiveText = null;
	private String negativeText = null;
	protected int type = 0;
	protected String action = null;
	
	/**
	 * context and dialog are assigned only by show, so they stay null until show gets past its
	 * parameter check.
	 */
	protected Context context = null;
	AlertDialog dialog = null;
}
