/*
 * Loads a native library by trying three sources in turn. The first is the directory from
 * BatteryRelyFunction.getSoDir. The second is System.loadLibrary, tried only when the app's lib
 * directory holds the file. The third extracts a copy from the APK into a private jni_lib
 * directory and loads it. Extraction is skipped when the existing copy matches the APK entry's
 * size and CRC. Errors from the first two sources fall through to the next, while failure of the
 * last throws UnsatisfiedLinkError.
 */
package com.drarivik.cloudsdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarivik.duba.ibattery.dependence.BatteryRelyFunction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadUtil {
	/**
	 * Returns true when lf already matches or was rewritten from the APK. Any Throwable, including
	 * the NullPointerException from a missing entry, gives false.
	 */
	private static boolean copyLibFileIfNeed(Context context, String libName, File lf){
        // 是否成功的标志
        boolean ret = true;

        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        ZipFile zf = null;
        try {
            zf = new ZipFile(context.getPackageResourcePath());
            ZipEntry ze = zf.getEntry(getZipLibPath(libName));
            // Returning here still runs the finally block, which closes the ZipFile.
            if(lf.exists() && ze.getSize() == lf.length() && ze.getCrc() == HashFileUtil.crc32(lf)){
                return true;
            }

            bis = new BufferedInputStream(zf.getInputStream(ze), 8192);
            bos = new BufferedOutputStream(new FileOutputStream(lf), 8192);

            byte[] cache = new byte[8192];
            int readBytes = 0;
            while((readBytes = bis.read(cache)) >= 0){
                bos.write(cache, 0, readBytes);
            }
        }
        catch (Throwable e) {
            ret = false;
        }finally{
            if(null != bos){
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if(null != bis){
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
            if(null != zf){
                try {
                    zf.close();
                } catch (Exception e) {
                }
            }
        }

        return ret;
    }

    private static File getLibFile(Context context, String libName){
        // The cache directory's parent is the app's data directory, so this resolves to
        // lib/lib<name>.so under it.
        File applicationDir = context.getCacheDir().getParentFile();
        return new File(applicationDir.getAbsolutePath() + File.separator +
                "lib" + File.separator + getLibFileName(libName));
    }

    private static String getLibFileName(String libName){
        return "lib" + libName + ".so";
    }

    private static File getNewLibFile(Context context, String libName){
        return new File(context.getDir("jni_lib", Context.MODE_PRIVATE), getLibFileName(libName));
    }

    /**
     * The APK entry is chosen by the device's primary ABI; for "syscore", that is
     * lib/<abi>/libsyscore.so.
     */
    private static String getZipLibPath(String libName){
        return  "lib" + File.separator + Build.CPU_ABI + File.separator + getLibFileName(libName);
    }

    public static void loadLibrary(String libName){
        // 先尝试从指定的so目录加载
    	if(loadSoByPath(libName)){
    		return ;
    	}
        
        Context appContext = BatteryRelyFunction.getApplicationContext();

        // Set after the extracted copy is loaded, so System.loadLibrary is not tried on top of it.
        boolean dobleCheck = false;
        File f = getLibFile(appContext, libName);

        // 判断是否存在
        if(!f.exists()) {
            loadLibraryFromNewPath(appContext, libName);
            dobleCheck = true;
        }

        if(!dobleCheck){
            try {
                System.loadLibrary(libName);
            } catch (Throwable t) {
                // 作为备用加载方式
                loadLibraryFromNewPath(appContext, libName);
            }
        }
    }

    /**
     * 从新路径加载so库
     */
    private static void loadLibraryFromNewPath(Context appContext, String libName){
        // 准备复制
        File newLibFile = getNewLibFile(appContext, libName);
        // An extraction failure is reported as UnsatisfiedLinkError, and the System.load call
        // below can throw the same error if the copy does not link.
        if(!copyLibFileIfNeed(appContext, libName, newLibFile)) {
            throw new UnsatisfiedLinkError("Couldn't load " + libName +
                    ": library not found");
        }

        // 加载非LIB路径.so
        System.load(newLibFile.getAbsolutePath());
    }

    /**
     * Returns true only when the configured directory is non-empty, the file exists and
     * System.load succeeds. Load errors are swallowed so that loadLibrary moves on.
     */
    private static boolean loadSoByPath(String libName){
    	String libDir = BatteryRelyFunction.getSoDir();
    	if(!TextUtils.isEmpty(libDir)){
			// Appending a separator makes "dir" and "dir/" resolve to the same file.
			if(!libDir.endsWith(File.separator)){
				libDir = libDir + File.separator;
			}
			String libPath =libDir + getLibFileName(libName);
			File libFile = new File(libPath);
			if(libFile.exists()){
				try {
					System.load(libPath);
					return true;
				} catch (Throwable e) {
					return false;
				}
			}else{
				return false;
			}
		}
    	return false;
    }
}
