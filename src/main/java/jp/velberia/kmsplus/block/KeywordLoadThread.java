/*
 * Background thread that reads the stored keywords and wraps each one in a row map under
 * "keyword". It posts the list, together with the activity, to the keyword screen's static handler
 * as message 1. If the store returns null, nothing is posted and the screen is not updated.
 */
package jp.velberia.kmsplus.block;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class KeywordLoadThread extends Thread {
	final PhoneBlockSmsKeywordActivity activity;
	KeywordLoadThread(PhoneBlockSmsKeywordActivity activity){ super(); this.activity = activity; }
	@Override
	public void run() {
		List list=new ArrayList();
		Set<String> keywords=PhoneBlockKeywordStore.getInstance(activity.getBaseContext()).getKeywords();
		if (keywords!=null) {
			for (String keyword : keywords) {
				HashMap<String, String> row=new HashMap<String, String>();
				row.put("keyword", keyword);
				list.add(row);
			}
			HashMap<String,Object> map=new HashMap<String, Object>();
			map.put("activity", activity);
			map.put("data", list);
			// The activity goes inside the message because SmsKeywordHandler has no fields of its
			// own and finds its target only in this map.
			PhoneBlockSmsKeywordActivity.handler.sendMessage(Message.obtain(PhoneBlockSmsKeywordActivity.handler, 1, map));
			super.run();
		}
	}
}
