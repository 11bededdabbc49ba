/*
 * Sends one request to a UDP server and waits for its matching reply. sendRequest must run first:
 * it builds a 16-byte header plus the payload and stores a checksum over the whole packet in the
 * header's flag field. query then resolves the host, opens the socket once, and repeats send and
 * receive within the overall timeout. It stops when a reply from that address with the same
 * sequence passes the checksum and length checks. status holds the last error code, and getReply
 * returns the payload that receiveReply copied out.
 */
package jp.velberia.kmsplus.udp;

import struct.JavaStruct;
import struct.StructException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

/*
 * UDP 数据格式
 * 请求包：
 *  2字节类型，2字节标志，2字节数据包长度，4字节当前时间毫秒数，6字节保留
 *  若干字节数据
 *
 * 响应包：
 *  2字节类型，2字节标志，2字节数据包长度，4字节当前时间毫秒数，6字节保留
 *  若干字节数据
 *
 * 最大为1040字节
 */
public class UdpClient {
    private byte[]   sendBuffer;
    private byte[]   recvBuffer;
    /**
     * Sequence stamped into the last request; replies carrying any other value are skipped.
     */
    private int      sequence;
    /**
     * 0 while usable; negative codes record failures: -2 socket, -4 too long, -5 null or empty, -6
     * timeout, and -7 to -10 from sending and receiving. Once nonzero, sendRequest refuses every
     * further request.
     */
    private int      status = 0;
    private DatagramSocket socket = null;
    
    /*
     * Convert a signed byte to an unsigned int.
     */
    private static int toUnsigned(byte b) {
        // For a negative byte, keeping the low seven bits and setting bit 7 gives b + 256, so -1
        // becomes 255 and -128 becomes 128.
        return b >= 0 ? b : (b & 0x7F) | 0x80;
    }

    /*
     * Generate the 16-bit one's complement checksum for the specified
     * data chunk.
     */
    public static short checksum(byte[] data) {
        long chksum = 0;
        int  size = data.length;
        int i = 0;

        // Bytes are summed as little-endian 16-bit words, so bytes 0x01, 0x02 add 0x0201. Once bit
        // 31 of the sum is set, the part above 16 bits is folded into the low half.
        while (size > 1) {
            chksum += toUnsigned(data[i]) + (toUnsigned(data[i+1]) << 8);
            i += 2;
            if ((chksum & 0x80000000L) != 0) {
                chksum = (chksum >>> 16) + (chksum & 0xFFFF);
            }
            size -= 2;
        }
        // An odd final byte is added as a word whose high byte is zero.
        if (size != 0) {
            chksum += toUnsigned(data[i]);
        }
        // Carries are folded until the sum fits in 16 bits; for example, 0x1FFFE becomes 0xFFFF.
        while ((chksum >>> 16) != 0) {
            chksum = (chksum >>> 16) + (chksum & 0xFFFF);
        }
        // The two bytes are swapped before complementing, so a final sum of 0x1234 gives ~0x3412,
        // which is 0xCBED as a short.
        return (short)~((((chksum & 0xFF00) >>> 8) + ((chksum & 0xFF) << 8))
                        & 0xFFFF);
    }

    private boolean ensureSocket() {
        if (null == socket) {
            try {
                socket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
                status = -2;
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns 0 on success, and -7 when setting the timeout or sending throws.
     */
    private int sendPacket(InetAddress serverAddr, int serverPort, long timeout) {
        int sendStatus = 0;

        DatagramPacket request = new DatagramPacket(sendBuffer, sendBuffer.length,
            serverAddr, serverPort);
        
        //  Send request packet to server
        try {
            socket.setSoTimeout((int)timeout);
            socket.send(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -7;
        }
        
        return sendStatus;
    }

    /**
     * Skips packets from other addresses or with another sequence, and shortens each wait to what
     * is left of timeout. Returns 0 with recvBuffer filled, -6 on timeout, -8 on a socket error,
     * -9 on a checksum mismatch and -10 on a bad length.
     */
    private int receiveReply(InetAddress serverAddr, long timeout) {
        long startTime = System.currentTimeMillis();
        long currentTime;
        int  rcvStatus = 0;
        
        // Allocate buffers for incoming datagram & packet
        byte[] inBuf = new byte[16 + 1024];
        // The buffer fits the 16 header bytes plus up to 1024 payload bytes. recvBuffer is cleared
        // first, so after a failed receive getReply returns null rather than an older reply.
        DatagramPacket reply;

        // Clear receive buffer
        this.recvBuffer = null;

        // Create datagram packet for the reply
        reply = new DatagramPacket(inBuf, inBuf.length);
                
        // Receive a packet
        PacketHeader packetHead;
        do {
            // Remaining time
            currentTime = System.currentTimeMillis() - startTime;
            long curTimeout = 0;
            // Skipped packets use up the same budget: with timeout 1500 and 1200 ms already gone,
            // the next wait is 300 ms.
            if (currentTime < timeout) {
                curTimeout = timeout - currentTime;
            }
            if (0 >= curTimeout) {
                return -6;
            }
            try {
                socket.setSoTimeout((int)curTimeout);
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            
            try {
                socket.receive(reply);
            } catch (SocketTimeoutException e) {
                // Timeout reached
                return -6;
            } catch (SocketException e) {
                return -8;
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Validate checksum
            byte[] packetRecv = reply.getData();
            // A packet is accepted only when the checksum over the received bytes is 0.
            if (0 != UdpClient.checksum(Arrays.copyOf(packetRecv, reply.getLength()))){
                return -9;
            }
            
            // Validate sequence
            byte[] headerData = new byte[16];
            System.arraycopy(packetRecv, 0, headerData, 0, headerData.length);
            packetHead = new PacketHeader();
            try {
                JavaStruct.unpack(packetHead, packetRecv);
            } catch (StructException e) {
                e.printStackTrace();
            }
        } while (!reply.getAddress().equals(serverAddr) ||
                 packetHead.sequence != sequence);

        // Make sure the receive length matches
        int recvLen = reply.getLength();
        // The datagram must hold the full header plus exactly the declared payload length; for
        // example, length 100 needs 116 bytes.
        if (recvLen < 16 ||
            recvLen - 16 != (int)packetHead.length) {
            return -10;
        }
        
        // Copy response data
        this.recvBuffer = new byte[(int)packetHead.length];
        System.arraycopy(reply.getData(), 16,
                         this.recvBuffer, 0, packetHead.length);

        return rcvStatus;
    }

    /**
     * Builds the packet into sendBuffer without sending it. Sets -5 for a null or empty request
     * and -4 for more than 1024 bytes.
     */
    public boolean sendRequest(byte[] request) {
        if (status != 0) {
            return false;
        }
        
        if (null == request) {
            status = -5;
            return false;
        } else if (request.length > 1024) {
            status = -4;
            return false;
        }

        if (0 == request.length) {
            status = -5;
            return false;
        }

        // Create the packet header
        PacketHeader packHead = new PacketHeader();
        packHead.type = 1;
        packHead.flag = 0;
        packHead.length = (short)request.length;
        // The sequence is the low 32 bits of the current time in milliseconds, and receiveReply
        // matches replies against it.
        packHead.sequence = sequence = (int)System.currentTimeMillis();

        // Initialize the packet buffer
        this.sendBuffer = new byte[request.length + 16];

        try {
            // Construct the request packet header
            byte[] packHeadData = JavaStruct.pack(packHead);
            System.arraycopy(packHeadData, 0, this.sendBuffer, 0, packHeadData.length);

            // Construct the request packet data
            System.arraycopy(request, 0, this.sendBuffer, packHeadData.length, request.length);

            // Compute the checksum of the packet
            packHead.flag = checksum(this.sendBuffer);
            // The header is packed twice: first with flag 0, so the checksum covers header and
            // payload, then with the checksum in flag, overwriting the first 16 bytes.
            byte[] checkedHeadData = JavaStruct.pack(packHead);
            System.arraycopy(checkedHeadData, 0, this.sendBuffer, 0, checkedHeadData.length);
        } catch (StructException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }

    public byte[] getReply() {
        return recvBuffer;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The overall timeout is split into attempts: the first waits up to 700 ms and later ones up
     * to 1500 ms, each cut to the time left. With timeout 3000, the attempts last 700, 1500 and
     * then at most 800 ms.
     */
    public boolean query(String serverHost, int serverPort, long timeout) {
        if (-1 == status) {
            return false;
        }
        if (null == this.sendBuffer || 0 == sendBuffer.length) {
            return false;
        }
        
        long startTime = System.currentTimeMillis();
        int  queryStatus = 0;
        long sendTimeout = 0;
        long receiveTimeout;
        long currTime = 0;
        InetAddress serverAddr;
        
        // Get the host address
        try {
            serverAddr = InetAddress.getByName(serverHost);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }

        // Create the communication socket
        if (!ensureSocket()) {
            return false;
        }

        while (true) {
            currTime = System.currentTimeMillis() - startTime;
            if (currTime >= timeout) {
                break;
            }
            // Align the sending timeout value: the first attempt waits shorter
            if (0 == sendTimeout) {
                sendTimeout = 700;
            } else {
                sendTimeout = 1500;
            }
            long curSendTimeout = (timeout - currTime) < sendTimeout ?
                    (timeout - currTime) : sendTimeout;

            // Send the query request
            int sendStatus = sendPacket(serverAddr, serverPort, curSendTimeout);
            if (-6 == sendStatus) {
                continue;
            }
            if (0 != sendStatus) {
                queryStatus = sendStatus;
                break;
            }

            // Time out has reached
            currTime = System.currentTimeMillis() - startTime;
            if (currTime > timeout) {
                queryStatus = -6;
                break;
            }

            // Align the receiving timeout value
            receiveTimeout = (timeout - currTime) < sendTimeout ?
                    (timeout - currTime) : sendTimeout;

            // Receive the reply; on timeout or error the request is sent again
            int rcvStatus = receiveReply(serverAddr, receiveTimeout);
            if (-6 == rcvStatus) {
                continue;
            }
            if (0 == rcvStatus) {
                queryStatus = 0;
                break;
            }
            // Other receive errors such as -9 or -10 are kept, but the loop sends again; if time
            // then runs out, the final status is -6.
            queryStatus = rcvStatus;
        }

        status = currTime >= timeout ? -6 : queryStatus;
        return 0 == status;
    }
}
