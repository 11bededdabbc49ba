/*
 * Static helpers that give access to the application context and find a native library directory.
 */
package com.drarivik.duba.ibattery.dependence;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class BatteryRelyFunction {
	public static Context getApplicationContext() {
		return AppContext.getInstance().getApplicationContext();
	}
	
	/**
	 * Returns the system library directory only when the named library file exists there, and null
	 * otherwise, so callers must handle null.
	 */
	public static String getSoDir() {
		final String STR_SO_BG_DIR = "/system/lib";
		final String STR_SO_BG = "/libsyscore.so";
		if ((new File( STR_SO_BG_DIR + STR_SO_BG)).exists()){
			Log.i("tqtest","pre-install");
			// preinstalled in /system/lib/libsyscore.so
			return STR_SO_BG_DIR;
		}else{
			Log.i("tqtest" ,"not pre-install");
			return null;
		}
		
	}
}
