/*
 * Streams the body of an HTTP GET response into the caller's output stream in 64 KB chunks and
 * reports whether the whole body arrived. After each chunk it asks shouldContinue, which a
 * subclass can override to stop early. Errors are printed and become a false result. The input
 * stream and connection are closed in a finally block, but the output stream is left open for the
 * caller.
 */
package jp.velberia.kmsplus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
    public boolean download(String urlString, int timeout,
            OutputStream outputStream) {
        HttpURLConnection urlConn = null;
        InputStream mInputStream = null;
        boolean downloadComplete = false;
        try {
            URL url = new URL(urlString);
            urlConn = (HttpURLConnection) url.openConnection();
            // The connect timeout is fixed at 60 seconds. The timeout argument only limits how
            // long each read may wait, in milliseconds.
            urlConn.setConnectTimeout(60000);
            urlConn.setReadTimeout(timeout);
            urlConn.setDoOutput(false);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("GET");
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("accept", "*/*");
            // Any status other than 200 skips the body and returns false.
            if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                mInputStream = urlConn.getInputStream();
                byte[] buffer = new byte[64 * 1024];
                int len = 0;
                // This is -1 when the server sends no length. Then the count never matches, so the
                // result is false even if the body was fully read.
                long contentLength = urlConn.getContentLength();
                long count = 0;
                while ((len = mInputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                    count += len;
                    if (!shouldContinue(count, contentLength))
                        break;
                }
                
                // The download counts as complete only when the bytes written equal the declared
                // length, for example 100000 of 100000. An early stop by shouldContinue gives
                // false unless the count already matched.
                downloadComplete = (contentLength == count);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != mInputStream) {
                try {
                    mInputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            if (null != urlConn) {
                urlConn.disconnect();
            }
        }
        return downloadComplete;
    }

    // Called after each chunk; returning false stops the download early.
    public boolean shouldContinue(long count, long count2) {
        // count is the total number of bytes written so far, and count2 is the declared content
        // length, or -1 when it is unknown.
        return true;
    }

}
