/*
 * Clears Play Store search suggestions when package com.android.vending is found. clearHistory is
 * called on two suggestion authorities in turn, each in its own try block, so a failure on one is
 * logged under "tqtest" and the other is still tried.
 */
package jp.velberia.kmsplus.clear;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.SearchRecentSuggestions;
import android.util.Log;

class PlayStoreSearchCleaner {
	private Context context;

	public PlayStoreSearchCleaner(Context context) {
		this.context = context;
	}

	/**
	 * A missing package raises NameNotFoundException, which maps to false; other exceptions are
	 * not caught here.
	 */
	private boolean hasPlayStore() {
		boolean flag;
		try {
			ApplicationInfo applicationinfo = context.getPackageManager()
					.getApplicationInfo("com.android.vending",
							PackageManager.GET_UNINSTALLED_PACKAGES);
			flag = applicationinfo != null;
		} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
			flag = false;
		}
		return flag;
	}

	private void clearSuggestions() {
		try {

			SearchRecentSuggestions searchrecentsuggestions = new SearchRecentSuggestions(
					context,
					"com.google.android.finsky.RecentSuggestionsProvider",
					android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);		
			searchrecentsuggestions.clearHistory();
		} catch (Exception exception1) {
			// This first block logs "provider2" and the second logs "provider1", so the log labels
			// run opposite to the call order.
			Log.i("tqtest","provider2");
		}
		try {

			SearchRecentSuggestions searchrecentsuggestions1 = new SearchRecentSuggestions(
					context, "com.android.vending.SuggestionsProvider",
					android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			searchrecentsuggestions1.clearHistory();
		} catch (Exception exception) {
			Log.i("tqtest","provider1");
		}
		
	}

	public void clearPlayStoreHistory() {

		if (hasPlayStore()) {
			clearSuggestions();
		}
	}
}
