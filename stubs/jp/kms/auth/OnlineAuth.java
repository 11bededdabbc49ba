// Stand-in for the licence library's online auth: asks the licence server that the "auth.server" setting names.
package jp.kms.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class OnlineAuth {
    public static final String NO_SERIAL = "NO_SERIAL";

    /** Result codes: 1 registered, 2..7 refusals, 8 no serial, anything else a network failure. */
    public int onlineauth(Context context, String id, String product, String code) {
        if (TextUtils.isEmpty(code)) {
            return 8;
        }
        try {
            URL url = new URL(System.getProperty("auth.server", "http://auth-server.example") + "/onlineauth");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(("id=" + URLEncoder.encode(id, "utf-8") + "&product=" + URLEncoder.encode(product, "utf-8")
                    + "&code=" + URLEncoder.encode(code, "utf-8")).getBytes("utf-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return 0;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) != -1) {
                bo.write(buf, 0, n);
            }
            in.close();
            conn.disconnect();
            return Integer.parseInt(bo.toString("utf-8").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The serial handed to the app with its launch intent ("sn_code"), or NO_SERIAL. */
    public String getSN(Context context, Intent intent, String deviceCode) {
        String sn = intent == null ? null : intent.getStringExtra("sn_code");
        return TextUtils.isEmpty(sn) ? NO_SERIAL : sn;
    }
}
