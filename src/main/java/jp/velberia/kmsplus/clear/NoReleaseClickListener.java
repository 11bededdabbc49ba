/*
 * Button handler used when a scan lists no items; it only shows the no_cache_release toast and
 * leaves the activity open.
 */
package jp.velberia.kmsplus.clear;

import android.view.View;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem9.R;

class NoReleaseClickListener implements View.OnClickListener {
    	
    	final CacheClearPage page;

		NoReleaseClickListener(CacheClearPage page) {
			this.page = page;
		}
		
		@Override
		public void onClick(View v) {
			Toast.makeText(page.context, R.string.no_cache_release, Toast.LENGTH_SHORT).show();
		}
    }
