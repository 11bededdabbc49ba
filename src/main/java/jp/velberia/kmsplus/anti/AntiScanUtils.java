/*
 * Static helpers with no shared state. They read system information (/proc/meminfo, top output,
 * network state), decode scaled bitmaps, format numbers, durations and resource strings, play
 * ringtones, place calls, send SMS and manage AlarmManager alarms. registerRepeatingAlarm and
 * cancelAlarm build their PendingIntent the same way, with request code 0 and the given action, so
 * a cancel matches the alarm that was registered. getArchiveAppInfo reads an APK file that is not
 * installed into a ScanAppInfo.
 */
package jp.velberia.kmsplus.anti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.velberia.kmsplus.PhoneNumberNormalizer;
import jp.velberia.kmsplus.core.UnitConverter;

public class AntiScanUtils {
    /*
     * 从 /proc/meminfo 读取总内存大小
     */
    public static long readMemTotalKb() {
        // Only the first line of /proc/meminfo is read; the number between ':' and the first 'k'
        // is parsed, so "MemTotal:  3881236 kB" gives 3881236.
        String line = null;
        FileReader fileReader = null;
        BufferedReader bufReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufReader = new BufferedReader(fileReader, 8);
            line = bufReader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Integer.parseInt(line.substring(
                line.indexOf(':') + 1, line.indexOf('k')).trim());
    }

    /**
     * Decodes a raw resource at the largest power-of-two reduction that keeps both sides at least
     * the requested size. The first pass reads only the bounds. A size of 0 or less removes the
     * limit on that side, and if both are 0 or less the image is decoded at full size.
     */
    public static Bitmap decodeSampledBitmap(Context context, int id,
            int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        InputStream inputStream = context.getResources().openRawResource(id);
        int sampleSize = 1;
        if (reqWidth > 0 || reqHeight > 0) {
            options.inJustDecodeBounds = true;
            // Decode the bounds only
            BitmapFactory.decodeStream(inputStream, null, options);

            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;

            // Calculate inSampleSize
            while ((reqWidth <= 0 || (width / sampleSize / 2) >= reqWidth)
                    && (reqHeight <= 0 || (height / sampleSize / 2) >= reqHeight)) {
                // For a 600x400 image and a 150x150 request: 1 becomes 2 because 300 and 200 both
                // reach 150, then stops because 400/2/2 is 100, so the result is 300x200.
                sampleSize *= 2;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            // The stream is rewound so that the second pass decodes from the start after the
            // bounds pass consumed it.
            inputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Rounds half up at the given number of decimals; for example, 1.25f at scale 1 gives 1.3. The
     * BigDecimal holds the float's exact binary value, which decides cases that look like exact
     * halves.
     */
    public static Float roundFloat(float value, int scale) {
        BigDecimal bigDeci = new BigDecimal(value);
        return bigDeci.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Builds seconds, then minutes and hours only when larger units are non-zero: 3725 gives
     * "1时2分5秒", 60 gives "1分0秒" and 3600 gives "1时0分0秒".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long seconds) {
        // 获得秒
        long seconds_unit = seconds % 60;
        String stringDuration = String.format("%d秒", seconds_unit);
        long remains = seconds - seconds_unit;
        if (remains != 0) {
            // 获得分
            long minutes = (remains % 3600) / 60;

            stringDuration = String.format("%d分", minutes) + stringDuration;

            remains -= minutes * 60;
            if (remains != 0) {
                // 获得时
                long hours = remains / 3600;
                stringDuration = String.format("%d时", hours) + stringDuration;
            }
        }
        
        return stringDuration;
    }
    
    public static String getFormattedString(Context context, int id, Object ... args) {
        // Resource strings use #D, #S and #F as placeholders, so "#D apps" with 3 becomes "3
        // apps".
        return String.format(context.getString(id)
                .replaceAll("#D", "%d").replaceAll("#S", "%s")
                .replaceAll("#F", "%f"), args);
    }
    
    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", while "name.", a name with no
     * dot, or null give "".
     */
    public static String getFileExtension(String strFileName) {
        // 获取文件的扩展名  
        String fileExt = "";
        
        if (strFileName != null && strFileName.length()>0) {  
             // 取扩展名  
            int dotPos = strFileName.lastIndexOf('.');  
            if ((dotPos >-1) && (dotPos < (strFileName.length() - 1))) {  
                fileExt = new String(strFileName.substring(dotPos + 1));
            }
        }  
        
        return fileExt;  
    }

    /**
     * 播放指定的铃声
     * @param type 对应{@link android.media.RingtoneManager}中的类型
     */
    public static void playRingtone(Context context, int type) {
        // The player is released by the completion listener once playback ends, or in the finally
        // block if start was never reached, so no path leaves it open.
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        boolean started = false;
        try {
            mMediaPlayer.setDataSource(context,
                    RingtoneManager.getDefaultUri(type));
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mMediaPlayer.start();
            started = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (!started) {
                mMediaPlayer.release();
            }
        }
    }

    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String number) {
        // Uses ACTION_CALL, which dials at once rather than opening the dialer.
        Intent callIntent = new Intent();
        callIntent.setAction("android.intent.action.CALL");
        callIntent.setData(Uri.parse("tel:" + number));
        context.startActivity(callIntent);
    }

    /**
     * 注册一个Alarm，定期执行一个特定的intent
     * @param action Alarm action名字
     * @param startTime 开始的时间
     * @param interval 间隔
     */
    public static void registerRepeatingAlarm(Context context, String action, long startTime, long interval, Intent intent) {
        // Cancels any alarm with a matching PendingIntent before registering, so calling this
        // again replaces the schedule instead of adding a second one. Note that setAction changes
        // the caller's intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent.setAction(action), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.i("tqtest","alarm cancel");
        am.cancel(pendingIntent);
        Log.i("tqtest","alarm register");
        am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
        Log.d("Alarm", "register alarm:" + DateFormat.getInstance().format(new Date(startTime)));
    }

    /**
     * 取消Alarm
     */
    public static void cancelAlarm(Context context, String action, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent.setAction(action), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        Log.d("Alarm", "cancel");
    }

    /**
     * 判断是否是正方形手机屏幕
     */
    public static boolean isSquareScreen(Activity activity) {
        // Compares the pixel sizes after UnitConverter.pxToDip; for example, 360x640 gives a
        // difference of 280, so the screen is not treated as square.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = UnitConverter.pxToDip(activity, metric.widthPixels);
        int height = UnitConverter.pxToDip(activity, metric.heightPixels);
        return (height - width < 200);
    }
    
    public static boolean isNetworkAvailable(Context context) {
        // A null context, or no active network, gives false.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
    
    public static boolean sendSms(Context context, String number, String text, String prefix) {
        return sendSmsWithIntents(context, number, text, prefix, new Intent("jp.velberia.kmsplus.send_sms"), new Intent("jp.velberia.kmsplus.delivered_sms"));
    }
    
    /**
     * Sends text, or prefix#text when the prefix is non-empty, split by divideMessage into parts
     * that share the same sent and delivered PendingIntents. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent per intent. Any exception while sending makes
     * the method return false, even if some parts have already gone out.
     */
    public static boolean sendSmsWithIntents(Context context, String number, String text, String prefix, Intent sentIntent, Intent deliveredIntent) {
        String message = text;
        if (!TextUtils.isEmpty(prefix)) {
            message = prefix + "#" + text;
        }
        
        SmsManager sm = SmsManager.getDefault();

        ArrayList<String> contents = sm.divideMessage(message);

        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        boolean rc = false;
        try {
            for (String content : contents) {
                sm.sendTextMessage(number, null, content, sentPI, deliveredPI);
            }
            
            Log.d("sendSms", number + "," + text);
            
            rc = true;
        }
        catch (Exception e) {
        }
        
        return rc;
    }
    
    /**
     * Both strings are lower-cased with the English locale and trimmed before the prefix test, and
     * neither may be null.
     */
    public static boolean startsWithIgnoreCase(String srcString, String matcher) {
        return srcString.toLowerCase(Locale.ENGLISH).trim().startsWith(matcher.toLowerCase(Locale.ENGLISH).trim());
    }
    
    /**
     * Removes every non-digit before PhoneNumberNormalizer runs, so "+81 (3) 1234" is passed as
     * "8131234"; null or empty input gives "".
     */
    public static String normalizePhone(String number) {
        if (TextUtils.isEmpty(number))
            return "";
        else {
            // filter out non-number characters
            return PhoneNumberNormalizer.normalize(number.replaceAll("[^0-9]", ""));
        }
    }

    /**
     * Runs top once and maps each output line's last non-space token to the first percentage on
     * that line. Lines without a percentage are skipped, and a repeated token keeps the last value
     * read.
     */
    public static HashMap getTopCpuUsage() {
        HashMap cpuUsages = new HashMap();
        Process process = null;
        Runtime runtime = Runtime.getRuntime();
        String[] cmd = { "top", "-n", "1" };
        BufferedReader bufReader = null;
        try {
            process = runtime.exec(cmd);
            InputStream in = process.getInputStream();
            bufReader = new BufferedReader(
                    new InputStreamReader(in));
            String line = null;
            Pattern mPattern = null;
            while ((line = bufReader.readLine()) != null) {
                mPattern = Pattern.compile(new String("^.*?(\\d+%).*?(\\S+)$"));
                Matcher mMatcher = mPattern.matcher(line);
                if (mMatcher.find())
                    cpuUsages.put(mMatcher.group(2), mMatcher.group(1));

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return cpuUsages;
    }
    
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        
        for (ApplicationInfo app : apps) {
            // A null name on either side ends the search with false rather than skipping that
            // entry.
            if (packageName == null || app.packageName == null) {
                return false;
            }
            if (packageName.equals(app.packageName)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 获取未安装应用的应用信息
     */
    public static ScanAppInfo getArchiveAppInfo(Context context, String filePath) {
        // Setting sourceDir and publicSourceDir to the file path lets the label and icon load from
        // the APK. Returns null when the archive cannot be parsed.
        ScanAppInfo scanAppInfo = new ScanAppInfo();
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            scanAppInfo.appName = pm.getApplicationLabel(appInfo).toString();
            scanAppInfo.packageName = appInfo.packageName;
            scanAppInfo.versionName = pkgInfo.versionName;
            scanAppInfo.icon = appInfo.loadIcon(pm);
            scanAppInfo.sourceDir = filePath;
            File file = new File(filePath);
            if (file != null)
                scanAppInfo.size = file.length();
        } else {
            scanAppInfo = null;
        }
        return scanAppInfo;
    }
}
