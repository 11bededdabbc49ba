/*
 * Clears Google Earth's recent-search suggestions, but only when that package is found and its
 * suggestion provider reports a type. It first tries SearchRecentSuggestions.clearHistory on the
 * provider authority. If that throws, it falls back to deleting all rows at the suggestions
 * content URI, and either failure is only logged under "tqtest".
 */
package jp.velberia.kmsplus.clear;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.util.Log;

public class GoogleEarthSearchCleaner {
	private Context context;
	public GoogleEarthSearchCleaner(Context context){
		this.context=context;		
	}
	
	/**
	 * Returns true only when the package lookup succeeds and getType for the suggestions URI gives
	 * a non-empty string; any exception, including a missing package, yields false.
	 */
	private boolean hasGoogleEarth(){
		Object obj;
		obj = Boolean.valueOf(false);
		try {
			ApplicationInfo applicationinfo = context.getPackageManager()
					.getApplicationInfo("com.google.earth",
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (applicationinfo != null) {
				Uri uri = Uri.parse("content://com.google.earth.SearchSuggestion/suggestions");
				ContentResolver contentresolver = context.getContentResolver();
				String s = contentresolver.getType(uri);
				if (s != null) {
					s.trim();
					if (s.length() > 0)
						obj = Boolean.valueOf(true);
					else
						obj = Boolean.valueOf(false);
				}
			}
		}catch(Exception e){
			
		}
		return ((Boolean) obj).booleanValue();		
	}
	
	public void clearSearchHistory(){
		if(hasGoogleEarth()){
			try {
				new SearchRecentSuggestions(context,
						"com.google.earth.SearchSuggestion",
						android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
						.clearHistory();
			} catch (Exception e) {
				Log.i("tqtest",e.toString());
				try {
					Uri uri = Uri.parse("content://com.google.earth.SearchSuggestion/suggestions");
					ContentResolver contentresolver = context
							.getContentResolver();
					// A null selection deletes every row at this URI.
					contentresolver.delete(uri, null, null);
				} catch (Exception e1) {
					Log.i("tqtest",e1.toString());
				}
			}
		}
	}
}
