/*
 * Models one row in the handle list. Each row sends a remote command by SMS, then polls a
 * BurglarSession for the result. The integer state drives the text that refreshView shows. Changes
 * are reported by posting message 1 with the item to the shared Handler, and HandleMessageHandler
 * then calls refreshView on that handler's thread. A typical sequence is startSpinner, then
 * sendCheckSms, then repeated checkResult calls, then markTimeout if no answer came, then
 * stopSpinner. Subclasses set the label and the icon.
 */
package jp.velberia.kmsplus.burglar;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.AntiScanUtils;

/**
 * 事项处理对象<p>
 *     负责此对象的图象，文字内容的更新显示
 */
@SuppressWarnings("unused")
class HandleItem {
    final BurglarHandleActivity activity;
    protected ImageView icon;
	protected TextView titleText;
	protected TextView detailText;
	protected TextView stateText;
	protected ImageView stateIcon;
	protected CheckBox checkBox;

	protected View itemView;
	protected Context context;
	protected Handler handler;
	/**
	 * refreshView shows sended_code for state 1 or 5, handle_succeed for 2, handle_failed for 3,
	 * handle_timeout for 4 and sms_send_failed for 6. State 0 leaves the detail text alone.
	 */
	protected int state ;
	/**
	 * Subclasses set this. It is the session key, the SMS prefix, the "code" extra and the suffix
	 * of the sent-intent action.
	 */
	protected String label;
	

	public HandleItem(BurglarHandleActivity activity, Context context,
			Handler handler) {
        this.activity = activity;
		this.state = 0;
		this.context = context;
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(
				R.layout.layout_burglar_handle_listview_item, null, false);
		
		icon = (ImageView)itemView.findViewById(
				R.id.layout_burglar_handle_listview_item_icon);
		stateIcon = (ImageView)itemView.findViewById(R.id.layout_burglar_handle_listview_item_stateimage);
		titleText = (TextView)itemView.findViewById(R.id.layout_burglar_handle_listview_item_title);
		detailText = (TextView)itemView.findViewById(R.id.layout_burglar_handle_listview_item_detail);
		stateText = (TextView)itemView.findViewById(R.id.layout_burglar_handle_listview_item_statetext);
		checkBox = (CheckBox)itemView.findViewById(R.id.layout_burglar_handle_listview_item_checkbox);
		
		// The state icon and text stay hidden until startSpinner or refreshView show them.
		stateIcon.setVisibility(View.INVISIBLE);
		stateText.setVisibility(View.INVISIBLE);
	}
	/**
	 * Swaps the checkbox for a rotating icon; stopSpinner reverses the swap.
	 */
	public void startSpinner() {
		checkBox.setVisibility(View.GONE);
		stateIcon.setVisibility(View.VISIBLE);
		stateText.setVisibility(View.INVISIBLE);

		Animation anim = AnimationUtils.loadAnimation(context,
				R.drawable.spin_rotate_right);
		stateIcon.setImageResource(R.drawable.block_msg_recover);
		stateIcon.startAnimation(anim);
 

	}

	/**
	 * params holds phone number, code and BurglarSession, in that order. If the stored result is
	 * 2, the command is resent only when canSend allows it, and the result is reset first.
	 * Otherwise the row keeps state 2 and returns false. Any other stored value is reset and the
	 * command sent, with state set to 5.
	 */
	public boolean sendCheckSms(Object... params) {
		String phoneNumber = (String) params[0];
		String phoneCode = (String)params[1];
		BurglarSession s = (BurglarSession)params[2];
		int resState = s.getInt(phoneNumber, label);
		if( resState == 2  ){
			if( canSend() ){
				s.resetSetting(phoneNumber, label);
				state = 5;				
			} else {
				state = 2 ;
				// The row is refreshed through the handler, not directly, so the view updates on
				// the handler's thread.
				handler.sendMessage(Message.obtain(handler, 1, this));
				return false ;
			}
		}
		else {
			s.resetSetting(phoneNumber, label);
			state = 5 ;
		}
		// A per-label action lets each row's sent result be told apart, for example
		// "..._send_sms_位置" for the location row.
		Intent sendSmsIntent = new Intent( "jp.velberia.kmsplus.burglar_send_sms_"+label);
		sendSmsIntent.putExtra("phonenum", phoneNumber);
		sendSmsIntent.putExtra("code", label);

		Intent deliverySmsIntent = new Intent("jp.velberia.kmsplus.burglar_delivered_sms") ;

		// The body is label, "#", then the code, so label "ロック" with code "abc" sends "ロック#abc".
		if (!AntiScanUtils.sendSmsWithIntents(context, phoneNumber, label + "#" + phoneCode,
                "Burglar", sendSmsIntent, deliverySmsIntent)) {
			// A failed send becomes state 3, and the method returns false without waiting for a
			// result.
			state = 3;
			handler.sendMessage(Message.obtain(handler, 1, this));
			return false;
		}
		// Reports state 5 so the row shows the sent-code text.
		handler.sendMessage(Message.obtain(handler, 1, this));
		handler.sendMessage(Message.obtain(handler, 1, this));
		return true;
	}
	/**
	 * Returns at once while state is 2, so a success is never overwritten. Otherwise it maps the
	 * stored session value: 2 to 2, 3 to 3 and 5 to 6. Any other value keeps the current state;
	 * for example a row at 5 stays at 5, so markTimeout can still act on it.
	 */
	public int checkResult(Object... params) {
		
		if( this.state == 2 ) {
			return this.state;
		}
		String phoneNumber = (String)params[0];
		BurglarSession s = (BurglarSession) params[2];
		int resState = s.getInt(phoneNumber, label);
		if (resState == 2) {
			this.state = 2;
		} else if (resState == 3) {
			this.state = 3;
		}
		else if (resState == 5){
			this.state = 6 ;
		}
		Log.d("check burglar result", label + ","+this.state);
		return this.state;
	}
	/**
	 * Restores the checkbox, then redraws the text for the final state.
	 */
	public void stopSpinner() {
		stateIcon.clearAnimation();
		stateIcon.setVisibility(View.GONE);
		checkBox.setVisibility(View.VISIBLE);
		refreshView();
	}
	/**
	 * Returns the same inflated view each time, so the row is updated in place.
	 */
	public View refreshView(){
		switch (this.state) {
		case 1:			
		case 5:
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(R.string.sended_code);
			break;
		case 2:
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(R.string.handle_succeed);			
			break;
		case 3:
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(R.string.handle_failed);
			break;
		case 4:
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(R.string.handle_timeout);
			break;
		case 6:
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(R.string.sms_send_failed);
			break;			
		}
		return this.itemView ;
	}
	public boolean isChecked() {
		return this.checkBox.isChecked() ;
	}
 
	/**
	 * sendCheckSms asks this before resending after a stored success; here it always returns true.
	 */
	public boolean canSend() {
		return true;
	}
	/**
	 * Only a row still waiting, at state 5, turns into a timeout; finished rows keep their result.
	 */
	public void markTimeout(){
		if( state == 5 ){
			state = 4;
			this.handler.sendMessage(Message.obtain(this.handler, 1, this));
		}
	}
}
