/*
 * Runs a cache scan as an AsyncTask. onPreExecute shows the scanning state on the UI thread,
 * doInBackground runs MessagingAppScanner.scanInstalledApps off it, and onPostExecute calls
 * page.onScanFinished. Per-item updates go through the handler rather than publishProgress.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

class CacheScanTask extends AsyncTask<Void,Integer,Void> {
    
		final CacheClearPage page;
		private MessagingAppScanner scanner;
		private Context context;
		public CacheScanTask(CacheClearPage page, Context context, Handler handler) {
			this.page = page;
			this.context = context;
			scanner = new MessagingAppScanner(page, handler);
		}

		
	
		protected Void scanCache(Void... params) {
			scanner.scanInstalledApps(context);
			return null;

		}
		
	
	
	
		
		protected void onScanDone(Void result) { 
			page.onScanFinished();
			// The AsyncTask default does nothing extra here.
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return scanCache(params);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onScanDone(result);
		}
		
		
		@Override
		protected void onPreExecute() {
			page.showScanningState();
			super.onPreExecute();
		}
		
		
	}
