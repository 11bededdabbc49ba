/*
 * Background thread that builds an SmsBlockPage's rows and posts them to its handler as message 1,
 * with the page under "view" and the rows under "data".
 */
package jp.velberia.kmsplus.block;

import android.os.Message;

import java.util.HashMap;
import java.util.List;

class SmsDataLoader extends Thread {

	final SmsBlockPage page;

	SmsDataLoader(SmsBlockPage view) {
		page = view;
	}

	@Override
	public void run() {
		List data = page.buildSmsItems();
		HashMap map = new HashMap();
		map.put("view", page);
		map.put("data", data);
		Message msg = Message.obtain(page.handler, 1, map);
		page.handler.sendMessage(msg);
		super.run();
	}

}
