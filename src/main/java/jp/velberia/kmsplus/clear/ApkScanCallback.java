/*
 * Receives file results from an SD card scan, counts files whose extension is "apk", and posts
 * them to a Handler as HashMap messages for the SysFileClearPage owner. When the boolean argument
 * of onFileFound is true, it sends what 1 with only the name. When that argument is false and the
 * extension is "apk", it sends what 0 with name, path, formatted size and raw size. onScanComplete
 * then sends what 2 with a tip holding the count. Every message carries the owner under
 * "activity".
 */
package jp.velberia.kmsplus.clear;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ikingsoftjp.mguardprooem9.R;

import java.util.HashMap;

import jp.velberia.kmsplus.anti.AntiScanUtils;

class ApkScanCallback extends SdCardScanner {
    private int apkCount;
    private Handler handler;
    final SysFileClearPage owner;

    public ApkScanCallback(SysFileClearPage activity, Handler handler1) {
        super();
        apkCount = 0;
        owner = activity;
        handler = handler1;
    }

    /**
     * Sizes above 0x100000 bytes are shown in MB and others in KB, both with two decimals: 1572864
     * gives "1.50MB", 2048 gives "2.00KB", and exactly 1048576 stays "1024.00KB".
     */
    protected String formatSize(long l) {
        boolean flag;
        if (l > 0x100000L)
            flag = true;
        else
            flag = false;
        String s = "%.2fKB";
        Object obj = Float.valueOf((float)l / 1024F);
        if (flag) {
            s = "%.2fMB";
            obj = Float.valueOf(((float)l / 1024F) / 1024F);
        }
        return String.format(s, new Object[] {
            obj
        });
    }

    @Override
    public void onScanComplete() {
        StringBuilder stringbuilder = new StringBuilder();
        String s = owner.context.getString(R.string.apk_file);
        StringBuilder stringbuilder2 = stringbuilder.append(s).append(":");
        // apkCount is never reset, so the tip counts every apk file reported to this instance.
        Object obj = apkCount;
        s = stringbuilder2.append(obj).toString();
        obj = new HashMap();
        ((HashMap) (obj)).put("tip", s);
        ((HashMap) (obj)).put("activity", owner);
        Message message = Message.obtain(handler, 2, obj);
        handler.sendMessage(message);
    }

    @Override
    public boolean onFileFound(String s, String s1, long l, boolean flag) {
        HashMap hashmap;
        // A true flag posts just the name, with no extension check and no change to apkCount.
        if (flag) {
            HashMap hashmap1 = new HashMap();
            hashmap1.put("appName", s);
            hashmap1.put("activity", owner);
            handler.sendMessage(Message.obtain(handler, 1, hashmap1));
        } else {
            hashmap = new HashMap();
            hashmap.put("appName", s);
            hashmap.put("path", s1);
            hashmap.put("size_format", formatSize(l));
            hashmap.put("size", Long.valueOf(l));
            hashmap.put("activity", owner);
            String s2 = AntiScanUtils.getFileExtension(s);
            if (!TextUtils.isEmpty(s2)) {
                Object obj = "apk";
                // The comparison is case-sensitive, and an empty extension never reaches it.
                if (s2.equals(obj)) {
                    apkCount = 1 + apkCount;
                    handler.sendMessage(Message.obtain(handler, 0, hashmap));

                    try {
        				// Sleeps 50 ms on the calling thread after each apk message; an interrupt
        				// is swallowed and the scan goes on.
        				Thread.sleep(0x32L);
        			} catch (InterruptedException exception) {
        			}
                }
            }
        }
        // Every call defers to the superclass for its return value, so this callback never changes
        // what the scan does next.
        return super.onFileFound(s, s1, l, flag);

    }
}
