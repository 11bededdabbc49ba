/*
 * Coordinates checking for and installing app updates, holding the flags that UpdateCheckTask,
 * ApkDownloadTask and their listeners read and write. startCheck launches an UpdateCheckTask,
 * which uses parseUpdateInfo and isNewerVersion on the server response; a finished download then
 * reaches installApk through the handler's message 4. installApk opens the downloaded file in the
 * package installer only when its package name and signatures match the running app. The cancel
 * methods only set flags, which the progress listeners poll on each callback.
 */
package jp.velberia.kmsplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AppUpdater {
    
    /**
     * Used for preferences, the package manager, toasts and starting the installer.
     */
    Context context;
    /**
     * Set by detach; while true, UpdateCheckTask shows no dialogs and reports a found update as a
     * notification instead.
     */
    boolean paused = false;
    /**
     * False while a check or download is running; the tasks set it back in onPostExecute.
     */
    boolean idle;
    /**
     * Polled by DownloadProgressListener; ApkDownloadTask's constructor clears it.
     */
    boolean downloadCancelled;
    /**
     * Polled by CheckProgressListener; startCheck clears it.
     */
    boolean checkCancelled;
    /**
     * Runs installApk when ApkDownloadTask posts message 4.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new UpdateHandler(this);
    
    public AppUpdater(Context context) {
        super();
        this.context = context;
        checkCancelled = false;
        idle = true;
    }

	/**
	 * Fills info from an XML response whose root holds child elements v, c and url, each read from
	 * its first child node; for example <r><v>12</v><c>34</c><url>u</url></r> sets latestVersion
	 * 12, versionCode 34 and downloadUrl u. Other elements and non-element nodes are skipped, and
	 * a missing element leaves its field unchanged. Returns false when parsing or number
	 * conversion fails, so a value with spaces such as " 12" fails; fields set before the failure
	 * stay set.
	 */
	final boolean parseUpdateInfo(String response, UpdateInfo info) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so the response cannot pull in external entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // this parser does not support the feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The string is turned into bytes with the platform default charset.
            InputStream updateInfoInputStream = new ByteArrayInputStream(response.getBytes());
            Document document = builder.parse(updateInfoInputStream);
            Element rootElement = document.getDocumentElement();
            NodeList entries = rootElement.getChildNodes();
            for (int i = 0; i < entries.getLength(); i++) {
                Node node = entries.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element element = (Element) node;
                if ("v".equals(element.getNodeName())) {
                    info.latestVersion = Integer.valueOf(element.getFirstChild().getNodeValue());
                } else if ("c".equals(element.getNodeName())) {
                    info.versionCode = Integer.valueOf(element.getFirstChild().getNodeValue());
                } else if ("url".equals(element.getNodeName())) {
                    info.downloadUrl = element.getFirstChild().getNodeValue();
                }
            }
            return true;
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        } catch (DOMException de) {
            de.printStackTrace();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (SAXException se) {
            se.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

	/**
	 * Reads the stored version code before saving the new latestVersion, so the comparison uses
	 * the earlier value: stored 10 and latest 12 gives true, equal values give false.
	 */
	final boolean isNewerVersion(UpdateInfo result) {
        int preversionCode = AppPreferences.getInstance(context).getVersionCode();
        AppPreferences.getInstance(context).setSaveVersionCode(result.latestVersion);
        return result.latestVersion > preversionCode;
    }

	final void installApk() {
        File updateFile = AppPreferences.getInstance(context).getUpdateFile("update.apk");
        // Nothing is launched when the file is missing or fails the signature check.
        if (updateFile.exists() && isSignedLikeThisApp(updateFile)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
            // NEW_TASK is required because context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its signature array equals the installed app's element by element in the
     * same order; a package-not-found error also yields false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void detach() {
        paused = true;
    }

    /**
     * Clears a cancel left by a previous check and marks the updater busy before the task starts.
     */
    public void startCheck(Activity activity) {
        checkCancelled = false;
        idle = false;
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor keeps
        // the check from waiting behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new UpdateCheckTask(this,activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new UpdateCheckTask(this,activity).execute();
        }
    }

    public void cancelDownload() {
        downloadCancelled = true;
    }
    
    public void cancelCheck() {
        checkCancelled = true;
    }
}
