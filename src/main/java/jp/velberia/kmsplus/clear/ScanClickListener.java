/*
 * Button handler set after a scan that listed items; a click starts FreeStorageTask through
 * page.startClear.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    	
    	final CacheClearPage page;

		ScanClickListener(CacheClearPage page) {
			this.page = page;
		}
		
		@Override
		public void onClick(View v) {
			page.startClear();
		}

    }
