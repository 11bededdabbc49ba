/*
 * Handler that receives the keyword rows loaded by KeywordLoadThread and gives them to the
 * activity found in the message map. Message 1 carries the "activity" and "data" entries; any
 * other what value is ignored.
 */
package jp.velberia.kmsplus.block;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

class SmsKeywordHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		HashMap<String,Object> map=(HashMap<String,Object>) msg.obj;
		switch (msg.what) {
		case 1:
			final PhoneBlockSmsKeywordActivity activity=(PhoneBlockSmsKeywordActivity) map.get("activity");
			List data=(List) map.get("data");
			activity.updateKeywords(data);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
