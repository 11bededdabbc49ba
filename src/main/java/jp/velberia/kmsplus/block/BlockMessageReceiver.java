/*
 * Reloads every page held by the main activity when the block_message broadcast arrives, so the
 * lists reflect changed data; other actions are ignored.
 */
package jp.velberia.kmsplus.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

class BlockMessageReceiver extends BroadcastReceiver {
	final PhoneBlockMainActivity mainActivity;

	BlockMessageReceiver(PhoneBlockMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Compares against the action string the receiver is registered for; the action must be
		// non-null here.
		if (intent.getAction().equals("jp.velberia.kmsplus.block_message")) {
			Log.d("BlockMessageReceiver", "update view");

			for (Iterator i = mainActivity.pages.iterator(); i.hasNext();) {
				((BlockListPage)i.next()).load();
			}
		}
	}
}
