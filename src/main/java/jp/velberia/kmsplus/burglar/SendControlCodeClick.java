/*
 * Sends the control code typed on the SMS control page to the stored safe phone number.
 */
package jp.velberia.kmsplus.burglar;

import android.view.View;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

import jp.velberia.kmsplus.anti.AntiScanUtils;

/**
 * 负责发送控制码
 */
class SendControlCodeClick implements View.OnClickListener {

	final SmsControlActivity page;

	/**
	 * 负责发送控制码
	 * @param p 短信控制页实例 {@link SmsControlActivity}
	 */
	SendControlCodeClick(SmsControlActivity p) {
		page = p;
	}

    @Override
	public void onClick(View v) {
        // The text is sent as entered; an empty field still produces a send call.
        String code = ((TextView) page.findViewById(R.id.sms_control_code)).getText().toString();

		String safePhone = BurglarPrefs.getSafePhone(page.getBaseContext());
        AntiScanUtils.sendSms(page.getBaseContext(), safePhone, code, "");
	}
}
