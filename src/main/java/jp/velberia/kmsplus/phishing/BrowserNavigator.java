/*
 * Sends a browser to the blank page by starting one of its activities with an explicit component.
 * For Chrome it tries an alternate main-activity class first and the usual one only if that
 * attempt fails. For any other package it looks for <package>.BrowserActivity and sends it a
 * search intent whose query is about:blank. Both paths start only an activity that the installed
 * package declares, and they log and swallow any failure.
 */
package jp.velberia.kmsplus.phishing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class BrowserNavigator {

    public static void navigateToBlank(Context ctx, String packageName) {
        if ("com.android.chrome".equals(packageName)) {
            // The second class is tried only when the first returns false: the class is not
            // declared, Chrome is not found, or the launch threw.
            if (!navigateChromeToBlank(ctx, BrowserUris.chromeMainActivityAlt))
                navigateChromeToBlank(ctx, BrowserUris.chromeMainActivity);
        } else {
            navigateSystemBrowserToBlank(ctx, packageName);
        }
    }

    private static void navigateSystemBrowserToBlank(Context ctx, String packageName) {
        try {
            // Holds one candidate class name; the inner loop would check more if any were added.
            String[] activityNames = {packageName + ".BrowserActivity"};
            PackageManager manager = ctx.getPackageManager();
            // Flag 1 is PackageManager.GET_ACTIVITIES, which fills packageInfo.activities; it can
            // still be null, hence the check.
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 1);
            if (packageInfo.activities != null && packageInfo.activities.length > 0) {
                for (int i = 0; i < packageInfo.activities.length; i++) {
                    ActivityInfo ai = packageInfo.activities[i];
                    for (int j = 0; j < activityNames.length; j++) {
                        // Exact class-name match. For example, package com.android.browser needs a
                        // declared activity com.android.browser.BrowserActivity.
                        if (activityNames[j].equals(ai.name)) {
                            ComponentName cName = new ComponentName(packageName, activityNames[j]);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEARCH);
                            intent.putExtra("query", "about:blank");
                            intent.setComponent(cName);
                            // NEW_TASK lets the activity start from a non-Activity context,
                            // CLEAR_TOP brings an existing instance forward, and
                            // EXCLUDE_FROM_RECENTS keeps the task out of the recents list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            );
                            // Extra for the browser asking it not to open a new tab.
                            intent.putExtra("create_new_tab", false);
                            ctx.startActivity(intent);
                            // break leaves only the inner loop; the outer loop keeps scanning the
                            // remaining activities.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i("NavigateBrowserToBlank", "[systemBrowserNavigateToBlank]" + packageName + ":" + e);
        }
    }

    /**
     * Returns true only once startActivity returned without throwing. It returns false when Chrome
     * is absent, does not declare className, or the launch fails.
     */
    private static boolean navigateChromeToBlank(Context ctx, String className) {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo("com.android.chrome", 1);
            if (packageInfo.activities != null && packageInfo.activities.length > 0) {
                for (int i = 0; i < packageInfo.activities.length; i++) {
                    ActivityInfo ai = packageInfo.activities[i];
                    if (className.equals(ai.name)) {
                        ComponentName cName = new ComponentName("com.android.chrome", className);
                        Intent intent = new Intent();
                        intent.setComponent(cName);
                        intent.setAction(Intent.ACTION_VIEW);
                        // This is the key of Browser.EXTRA_APPLICATION_ID, set to Chrome's own
                        // package.
                        intent.putExtra("com.android.browser.application_id", "com.android.chrome");
                        intent.setData(Uri.parse("about:blank"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        );
                        ctx.startActivity(intent);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.i("NavigateBrowserToBlank", "[chromeBrowserNavigateToBlank]fail e:" + e);
        }
        return false;
    }

}
