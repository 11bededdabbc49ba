/*
 * Sets up a log4j file log in the kms/logs folder on external storage. It also offers debug and
 * info helpers that send each message both to log4j and to the Android log. configureLogFile
 * should run before the helpers so that log4j has its file appender. If the log file cannot be
 * created, log4j is left unconfigured.
 */
package jp.velberia.kmsplus;

import android.os.Environment;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {
    public static void configureLogFile() {
        final LogConfigurator logConfigurator = new LogConfigurator();
    
        File logDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator + "kms/logs");
        
        String LOG_FILE = "kms_log.log";
        File logFile = new File(logDir, LOG_FILE);
        
        // A plain file at the directory path is deleted so that mkdirs can create the folder
        // there.
        if(logDir.exists() && !logDir.isDirectory()) {
            logDir.delete();
        }
        
        if (!logDir.exists()) {
            // If mkdirs fails, createNewFile below throws. The exception is caught, which leaves
            // logging unconfigured.
            logDir.mkdirs();
        }
        
        // Stays true when the file already exists; otherwise it reflects whether the file could be
        // created.
        boolean logFileExists = true;
        
        if(!logFile.exists()) {
            try {
                logFileExists = logFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                logFileExists = false;
            }
        }
        
        if(logFileExists) {
            logConfigurator.setFileName(logFile.getAbsolutePath());
            // Only ERROR and above reach the file, so debug and info output appears in logcat
            // only.
            logConfigurator.setRootLevel(Level.ERROR);
            logConfigurator.setLevel("org.apache", Level.ERROR);
            logConfigurator.setFilePattern("%d{yyyy-MM-dd HH:mm:ss} %-5p [%c] %m%n");
            // Rolls the file over at 10 MB, keeping up to five backups.
            logConfigurator.setMaxFileSize(10 * 1024 * 1024);
            logConfigurator.setMaxBackupSize(5);
            logConfigurator.setImmediateFlush(true);
            // Logcat output comes from the direct Log calls in the helpers, so each message
            // reaches logcat once rather than twice.
            logConfigurator.setUseLogCatAppender(false);
            logConfigurator.configure();
        }
    }
    
    public static void debug(String tag, String msg) {
        Logger.getLogger(tag).debug(msg);
        Log.d(tag, msg);
    }
    
    public static void info(String tag, String msg) {
        Logger.getLogger(tag).info(msg);
        Log.i(tag, msg);
    }
}
