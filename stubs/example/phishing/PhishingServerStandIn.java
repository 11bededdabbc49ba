// Stand-in for the URL-check server (phishing.example): judges posted URLs on this machine from the host list it holds.
package example.phishing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * POST /check_url.php with {"urls":[...]} answers [{"url":..,"is_fish":"0"|"1"|"2"},...] in request
 * order. A URL is phishing when its host or a parent domain is on the list: "host" entries give
 * "2", "host:1" entries (suspected) give "1"; every other URL gives "0". start() points the
 * "phishing.server" setting at it.
 */
public class PhishingServerStandIn {
    private final HttpServer server;
    private final Map<String, String> list = new HashMap<String, String>();

    private PhishingServerStandIn(String... entries) throws IOException {
        for (String e : entries) {
            int colon = e.indexOf(':');
            list.put((colon < 0 ? e : e.substring(0, colon)).toLowerCase(Locale.ROOT),
                    colon < 0 ? "2" : e.substring(colon + 1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/check_url.php", this::check);
        server.start();
    }

    public static PhishingServerStandIn start(String... entries) throws IOException {
        PhishingServerStandIn s = new PhishingServerStandIn(entries);
        System.setProperty("phishing.server", "http://127.0.0.1:" + s.server.getAddress().getPort());
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("phishing.server");
    }

    String judge(String url) {
        String host;
        try {
            host = new URL(url).getHost().toLowerCase(Locale.ROOT);
        } catch (IOException e) {
            return "0";
        }
        // "a.b.evil.example" matches "b.evil.example", then "evil.example", ...
        for (String h = host; !h.isEmpty(); h = h.indexOf('.') < 0 ? "" : h.substring(h.indexOf('.') + 1)) {
            String verdict = list.get(h);
            if (verdict != null) return verdict;
        }
        return "0";
    }

    private void check(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            JSONArray urls = new JSONObject(read(ex)).getJSONArray("urls");
            JSONArray out = new JSONArray();
            for (int i = 0; i < urls.length(); i++) {
                JSONObject o = new JSONObject();
                o.put("url", urls.getString(i));
                o.put("is_fish", judge(urls.getString(i)));
                out.put(o);
            }
            body = out.toString();
        } catch (Exception e) {
            status = 400;
            body = "";
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
