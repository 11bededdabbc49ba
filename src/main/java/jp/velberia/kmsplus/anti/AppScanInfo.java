/*
 * Holds one scanned package's label, icon, archive path, package name, installed flag and verdict,
 * filled in field by field by callers.
 */
package jp.velberia.kmsplus.anti;

import android.graphics.drawable.Drawable;

public class AppScanInfo
{

    public Drawable icon;
    public String appName;
    public String filePath;
    public String packageName;
    public boolean installed;
    public ScanVerdict verdict;

    public AppScanInfo()
    {
    }
}
