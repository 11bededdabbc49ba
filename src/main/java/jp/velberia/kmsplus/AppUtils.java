/*
 * Static helpers shared across the app: they format sizes and traffic amounts, read device and
 * package information through PackageManager, TelephonyManager and ConnectivityManager, and start
 * other apps or a mail client through intents. No method keeps state between calls, and each takes
 * a Context where it needs a system service. Several intent-based helpers catch their own failures
 * and only print the stack trace, so the caller gets no signal when nothing was started.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ikingsoftjp.mguardprooem9.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtils {
	
	/**
	 * Values above 1048576 are divided by 1048576 and labelled GB, and other positive values are
	 * divided by 1024 and labelled MB, so 2048 gives "2.00 MB" and 3145728 gives "3.00 GB".
	 * Negative values mirror this, and zero falls to the last branch as "0.00 MB". Locale.US keeps
	 * the decimal point the same whatever the device language.
	 */
	public static String formatSize(double size){
		if(size > 1048576){
			return String.format(Locale.US, "%.2f GB", size/1048576);
		}else if(size > 0){
			return String.format(Locale.US, "%.2f MB", size/1024);
		}else if(size < -1048576){
			return String.format(Locale.US, "%.2f GB", size/1048576);
		}else{
			return String.format(Locale.US, "%.2f MB", size/1024);
		}
	}
	
	/**
	 * Builds a string of count characters drawn from 1 to 9, so the result never contains 0; a
	 * count of zero or less returns an empty string.
	 */
	public static String randomDigits(int count){
		char[] digits = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9'};
		StringBuffer strBuffer = new StringBuffer();
		Random r = new Random();
		for(int i=0; i<count; i++){
			strBuffer.append(digits[r.nextInt(9)]);
		}
		
		return strBuffer.toString();
	}
	
	// 获得手机号码
	public static String getPhoneNumber(Context context) {
		// Returns an empty string instead of null when the line number is unavailable, so callers
		// such as AppVariant.getHomeUrl can concatenate it directly.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// MSISDN指的是手机用户的手机号码，MIN指的是手机用户长途的手机号码.
		String MSISDN = tm.getLine1Number();
		if (MSISDN == null) {
			MSISDN = "";
		}
		return MSISDN;
	}


	/**
	 * Returns the empty string when the package is not installed; the label is appended to "" to
	 * turn the CharSequence into a String.
	 */
	public static String getAppLabel(Context context, String packageName) {
		String label = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			label += packageManager.getApplicationLabel(packageManager
					.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return label;
	}
	
	public static String getHost(String url){
		try {
			URL tempUrl = new URL(url);
			url = tempUrl.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	/**
	 * Values above 1024 are divided by 1024 and shown as GB, and others are shown as MB as given,
	 * so 2048 gives "2.00GB" and 512 gives "512.00MB". No Locale is passed, so the decimal mark
	 * follows the device's default locale.
	 */
	public static String formatTraffic(double traffic){
		if(traffic > 1024)
    		return String.format("%.2fGB", traffic/(double)1024);
    	return String.format("%.2fMB", traffic);
	}
	
	/**
     * 获取具有启动界面的所有应用
     * @param context
     * @return
     */
    public static List getLauncherApps(Context context)
    {
    	// Raw lists: apps holds ApplicationInfo objects and packageNames holds the package names
    	// already added, which keeps each package to one entry.
    	List apps = new ArrayList();
    	List packageNames = new ArrayList();
    	PackageManager packageManager = context.getPackageManager();

    	//query all applications
    	Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
    	List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
    	for (ResolveInfo resolveInfo : resolveInfos) 
    	{
    		String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
    		// A package with several launcher activities is added once, taken from the first of
    		// its activities that the query returned.
    		if(!packageNames.contains(packageName))
    		{
    			ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
    			apps.add(appInfo);
    			packageNames.add(packageName);
    		}
    	}
    	
    	return apps;
    }
    
	public static void sendFeedbackEmail(final Context context, String content){
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			// The recipient, subject and body template all come from string resources, and the
			// body template receives content through String.format.
			intent.setData(Uri.parse("mailto:" + context.getString(R.string.app_feedback_email)));
			intent.putExtra(Intent.EXTRA_SUBJECT,
					context.getString(R.string.phishing_email_title));
			intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.phishing_email_content), content));
			// Needed because the context may not be an Activity; any failure, such as no app
			// handling mailto, is caught and only logged.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the package of the default home launcher.
	 * @param context
	 * @return
	 */
	public static String getLauncherPackage(Context context){
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
	    // Falls back to "com.android.launcher" when no activity info is resolved or when the
	    // resolved package is the system "android" package rather than a launcher app.
	    return resolveInfo.activityInfo == null ? "com.android.launcher" : resolveInfo.activityInfo.packageName.equals("android") ? "com.android.launcher" : resolveInfo.activityInfo.packageName ;
	}
	
	public static void launchApp(Context context, String packageName){
		// Looks up the package first, so for an uninstalled package the call ends quietly after
		// logging.
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pinfo != null) {
			Intent resolveIntent = new Intent(
					Intent.ACTION_MAIN, null);
			resolveIntent
					.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(pinfo.packageName);
			List<ResolveInfo> resolveinfoList = context
					.getPackageManager()
					.queryIntentActivities(resolveIntent, 0);

			// Only the first launcher activity of the package is started; a package without one is
			// silently ignored.
			ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null
					: resolveinfoList.iterator().next();
			if (resolveinfo != null) {
				// packagename =
				// 参数packname
				String packageName1 = resolveinfo.activityInfo.packageName;
				// 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
				String className = resolveinfo.activityInfo.name;
				// LAUNCHER Intent
				Intent intent = new Intent(
						Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);

				// 设置ComponentName参数1:packagename参数2:MainActivity路径
				ComponentName cn = new ComponentName(
						packageName1, className);

				// An explicit component makes the start target exactly that activity rather than
				// letting the system choose.
				intent.setComponent(cn);

				context.startActivity(intent);
			}
		}
	}
	
	public static void openWhitelistedApp(final Context context, final String packageName){
		// Matching is by prefix, so "com.android.chrome.beta" is accepted as well as
		// "com.android.chrome", and any other package is ignored; exceptions, including the one a
		// null packageName causes, are caught and logged.
		String[] whitelists = new String[]{"com.android.chrome", "jp.velberia.office"};
		try {
            for (String whitelist : whitelists) {
                if (packageName.startsWith(whitelist)) {
                    launchApp(context, packageName);
                    break;
                }
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	public static boolean hasCamera(Context context){
		PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	@SuppressLint("NewApi")
	public static boolean hasMultipleCameras(Context context){
		// Camera.getNumberOfCameras does not exist before Gingerbread, so older devices get false
		// before it is reached; the SuppressLint annotation covers this guarded call.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
			return false;
		}
		
		return hasCamera(context) && Camera.getNumberOfCameras() > 1;
	}
	
	public static boolean isNetworkConnected(Context context){
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		
	    // No active network, as in airplane mode, counts as not connected.
	    return activeNetwork != null ? activeNetwork.isConnected() : false;
	}
}
