// Stand-in for the licence server (online auth and company check): runs on this machine and always refuses.
package jp.kms.auth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LicenseServerStandIn {
    private static HttpServer server;

    /** Binds 127.0.0.1 on a free port and points the "auth.server" setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/onlineauth", exchange -> reply(exchange, "3"));
            server.createContext("/checkcompany.php",
                    exchange -> reply(exchange, "{\"result\":\"ng\",\"islitcity\":false}"));
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("auth.server", url);
        return url;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
        }
        byte[] bytes = body.getBytes("utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }
}
