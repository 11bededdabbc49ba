/*
 * Purchase prompt shown when verification fails. It inflates the buy layout in the app's dialog
 * theme and attaches the caller's OK and cancel listeners to its two buttons.
 */
package jp.velberia.kmsplus.tapnow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ikingsoftjp.mguardprooem9.R;

public class BuyDialog extends Dialog {

	Context context;

	public BuyDialog(Context context, View.OnClickListener okButtonClickListener,
			View.OnClickListener cancelButtonclickListener) {
		super(context, R.style.Theme_dialog);
		setContentView(R.layout.dialog_oem4_buy);
		this.context = context;
		bindButtons(okButtonClickListener, cancelButtonclickListener);
	}
	
	private void bindButtons(View.OnClickListener okButtonClickListener,
			View.OnClickListener cancelButtonclickListener) {
		Button okButton = (Button) findViewById(R.id.dialog_oem4_buy_btn_ok);
		okButton.setOnClickListener(okButtonClickListener);

		Button cancelButton = (Button) findViewById(R.id.dialog_oem4_buy_btn_cancel);
		cancelButton.setOnClickListener(cancelButtonclickListener);

		// Outside touches are ignored so a button must be chosen; back press can still cancel,
		// because cancelable keeps its default of true.
		setCanceledOnTouchOutside(false);
	}

}
