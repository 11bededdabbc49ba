/*
 * Sends a batch of URLs as one JSON POST and parses the reply as a JSON array. The call blocks,
 * with each timeout set to 5000 ms, so it needs a worker thread.
 */
package jp.velberia.kmsplus.phishing;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the URL-check server about visited URLs. The server address is the "phishing.server"
 * setting.
 */
public class PhishingQueryClient {
    Context context;

    public PhishingQueryClient(Context context) {
        this.context = context;
    }

    static String getServerUrl() {
        // The default base is used when the system property is unset. "/check_url.php" is appended
        // in both cases.
        return System.getProperty("phishing.server", "https://phishing.example") + "/check_url.php";
    }

    /**
     * Posts {"urls":[...]} and returns the server's array, one object per URL in request order,
     * each with "url" and "is_fish" ("0" safe, "1" or "2" phishing). Null when the query fails.
     */
    public JSONArray queryUrls(ArrayList<String> urls) {
        HttpURLConnection conn = null;
        try {
            JSONObject request = new JSONObject();
            request.put("urls", new JSONArray(urls));
            // The body is encoded as UTF-8 bytes to match the Content-Type header's charset.
            byte[] body = request.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(getServerUrl()).openConnection();
            // Connecting and each read may each wait up to 5 s before an exception turns the
            // result into null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            // The request body is written and closed before the response code is read.
            out.close();
            // Any status other than 200 yields null, the same as a network or parse failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the reply in 1024-byte chunks until read returns -1, then decodes it as
            // UTF-8.
            for (int n; (n = in.read(buf)) != -1; ) {
                bo.write(buf, 0, n);
            }
            in.close();
            return new JSONArray(bo.toString("UTF-8"));
        } catch (Exception e) {
            // Every failure, including bad JSON in the reply, is printed and reported as null.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every return path, including the early null, so the connection is always
            // disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
