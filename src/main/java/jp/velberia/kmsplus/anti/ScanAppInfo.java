/*
 * Plain holder for one APK's details, filled by AntiScanUtils.getArchiveAppInfo.
 */
package jp.velberia.kmsplus.anti;

import android.graphics.drawable.Drawable;

public class ScanAppInfo {
    public String packageName = null;
    public String appName = null;
    public String versionName = null;
    public String sourceDir = null;
    public long size = 0;
    public Drawable icon = null;
}
