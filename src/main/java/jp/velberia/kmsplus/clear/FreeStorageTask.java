/*
 * AsyncTask that calls AppScanner.freeStorage off the UI thread, which blocks until the observer
 * signals or three seconds pass. It then calls page.onClearFinished on the UI thread. Only
 * freeStorage is needed, so a plain AppScanner is used.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.os.AsyncTask;

class FreeStorageTask extends AsyncTask<Void,Integer,Void> {
    	
	
		private Context context;
		final CacheClearPage page;
		public FreeStorageTask(CacheClearPage page,  Context context) {
			this.page = page;
			this.context = context;
		}

		protected Void clearCache(Void... params) {
			AppScanner scan = new AppScanner();
			scan.freeStorage(context);
			return null;

		}

		protected void finishClear(Void result) { 
			page.onClearFinished();
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			return clearCache(params);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			finishClear(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
