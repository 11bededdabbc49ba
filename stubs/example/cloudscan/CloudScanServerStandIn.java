// Stand-in for the cloud scan server (verdict.scanserver.example:9011): judges APK digests on this machine from the digest list it holds.
package example.cloudscan;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import struct.JavaStruct;
import struct.StructException;
import jp.velberia.kmsplus.HashUtil;
import jp.velberia.kmsplus.udp.PacketHeader;
import jp.velberia.kmsplus.udp.UdpClient;

/**
 * Speaks UdpClient's format: a 16-byte PacketHeader, then a count byte and 16 MD5 bytes per file;
 * the reply carries the count byte and one verdict byte per digest in request order. Entries are
 * "md5hex" (verdict 3, malware) or "md5hex:n"; every other digest gets 2 (known safe). A request
 * whose checksum does not add up to 0 gets no reply. start() points the "cloudscan.host" and
 * "cloudscan.port" settings at it.
 */
public class CloudScanServerStandIn {
    private final DatagramSocket socket;
    private final Map<String, Byte> list = new HashMap<String, Byte>();

    private CloudScanServerStandIn(String... entries) throws IOException {
        for (String e : entries) {
            int colon = e.indexOf(':');
            list.put((colon < 0 ? e : e.substring(0, colon)).toLowerCase(Locale.ROOT),
                    colon < 0 ? 3 : Byte.parseByte(e.substring(colon + 1)));
        }
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "cloudscan-standin");
        t.setDaemon(true);
        t.start();
    }

    public static CloudScanServerStandIn start(String... entries) throws IOException {
        CloudScanServerStandIn s = new CloudScanServerStandIn(entries);
        System.setProperty("cloudscan.host", "127.0.0.1");
        System.setProperty("cloudscan.port", String.valueOf(s.socket.getLocalPort()));
        return s;
    }

    public void stop() {
        socket.close();
        System.clearProperty("cloudscan.host");
        System.clearProperty("cloudscan.port");
    }

    byte judge(byte[] md5) {
        Byte verdict = list.get(HashUtil.toHex(md5));
        return verdict == null ? 2 : verdict;
    }

    private void serve() {
        byte[] buf = new byte[16 + 1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                byte[] packet = Arrays.copyOf(in.getData(), in.getLength());
                PacketHeader head = new PacketHeader();
                JavaStruct.unpack(head, packet);
                int count = packet.length > 16 ? packet[16] & 0xFF : 0;
                if (UdpClient.checksum(packet) != 0 || head.length != packet.length - 16
                        || head.length != 1 + count * 16) {
                    continue;
                }
                byte[] body = new byte[1 + count];
                body[0] = (byte) count;
                for (int n = 0; n < count; n++) {
                    body[1 + n] = judge(Arrays.copyOfRange(packet, 17 + n * 16, 33 + n * 16));
                }
                head.type = 2;
                head.flag = 0;
                head.length = (short) body.length;
                byte[] out = new byte[16 + body.length];
                System.arraycopy(JavaStruct.pack(head), 0, out, 0, 16);
                System.arraycopy(body, 0, out, 16, body.length);
                head.flag = UdpClient.checksum(out);
                System.arraycopy(JavaStruct.pack(head), 0, out, 0, 16);
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException | StructException e) {
                // closed by stop(), or a packet too short for a header: wait for the next one
            }
        }
    }
}
