/*
 * Checks the code typed into the verification dialog against the code sent by SMS. A trimmed exact
 * match turns protection on and closes the dialog. Any other input, empty included, shows an error
 * toast and leaves the dialog open for another try.
 */
package jp.velberia.kmsplus.burglar;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

 class VerifyCodeConfirmListener implements View.OnClickListener {
	final BurglarOpenSetActivity activity;
	private final View view;
	private final String verifyCode;
	private final AlertDialog alertDialog;
	
	VerifyCodeConfirmListener(BurglarOpenSetActivity _activity, View myView, String verifyCode, AlertDialog alertDialog) {
		this.activity = _activity;
		this.view = myView;
		this.verifyCode = verifyCode;
		this.alertDialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		// The field is looked up in the dialog's own view, not in the activity's layout.
		EditText etVerifyCode = (EditText) view
				.findViewById(R.id.et_verify_code);
		String etVerifyCodeString = etVerifyCode.getText().toString()
				.trim();
		if (etVerifyCodeString.equals(verifyCode)) {
			activity.enableProtection();
			alertDialog.dismiss();
		} else {
			// 失败
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.burgel_verify_code_error),
					Toast.LENGTH_SHORT).show();
		}
	}

}
