/*
 * Button handler set after clearing: it shows the no_cache_release toast and finishes the host
 * activity through the page's fields.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

class FinishClickListener implements  View.OnClickListener {
    	
    	final CacheClearPage page;

		FinishClickListener(CacheClearPage page) {
			this.page = page;
		}
		
		@Override
		public void onClick(View v) {
			Toast.makeText(page.context, R.string.no_cache_release, Toast.LENGTH_SHORT).show();
			page.activity.finish();
		}
    }
