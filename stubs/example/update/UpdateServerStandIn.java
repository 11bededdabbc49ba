// Stand-in for the app update server: serves an update description and the update file on this machine.
package example.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UpdateServerStandIn {
    private static HttpServer server;
    private static int latestVersion;
    private static byte[] file = new byte[0];

    /**
     * Binds 127.0.0.1 on a free port, points the "update.server" setting at it and offers
     * latestVersion with the given file. Answers /update/v_* with the description and
     * /files/update.apk with the file.
     */
    public static synchronized String start(int version, byte[] apk) throws IOException {
        latestVersion = version;
        file = apk;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/update/", exchange -> reply(exchange, ("<update><v>" + latestVersion + "</v><c>"
                    + latestVersion + "</c><url>" + url() + "/files/update.apk</url></update>").getBytes("utf-8")));
            server.createContext("/files/update.apk", exchange -> reply(exchange, file));
            server.start();
        }
        System.setProperty("update.server", url());
        return url();
    }

    private static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 2, "update".getBytes("utf-8")));
    }
}
