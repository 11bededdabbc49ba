/*
 * Background thread that builds a CallBlockPage's rows and posts them to its handler as message 1,
 * with the page under "view" and the rows under "data".
 */
package jp.velberia.kmsplus.block;

import android.os.Message;

import java.util.HashMap;
import java.util.List;

class CallDataLoader extends Thread {

	final CallBlockPage page;

	CallDataLoader(CallBlockPage view) {
		page = view;
	}

	@Override
	public void run() {
		List data = page.buildCallItems();
		HashMap map = new HashMap();
		map.put("view", page);
		map.put("data", data);
		Message msg = Message.obtain(page.handler, 1, map);
		page.handler.sendMessage(msg);
		super.run();
	}
}
