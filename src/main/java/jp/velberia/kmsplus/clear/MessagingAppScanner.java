/*
 * Carries the background scan to the handler's thread. Each found app becomes a Message with what
 * 1, and each progress step a Message with what 2. Each holds a HashMap tagged with the page under
 * "tag", which CacheClearHandler reads.
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class MessagingAppScanner extends AppScanner {
        final CacheClearPage page;
        private Handler handler;

		public MessagingAppScanner(CacheClearPage page, Handler handler) {
			this.page = page;
			this.handler = handler;
		}

		@Override
		protected void onProcessFound(ScanItem processInfo) {
			HashMap map = new HashMap();
			map.put("processInfo", processInfo); 
			map.put("tag", page); 
			handler.sendMessage(Message.obtain(handler, 1, map));

		}
		
		@Override
		protected boolean shouldContinue(int total, int progress){
			HashMap map = new HashMap();
			map.put("total", total); 
			map.put("progress", progress); 
			map.put("tag", page); 
			handler.sendMessage(Message.obtain(handler, 2, map));

			// The flag is checked after the progress message is sent, so the last progress step is
			// still shown.
			if (page.cancelled){
				return false;
			}
			return true;
		}

	}
