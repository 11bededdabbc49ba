package jp.velberia.kmsplus.udp;

import a.g;
import a.j;

/**
 * Fields follow the 16-byte header in UdpClient: type 2, flag 2, length 2, sequence 4, reserved 6
 * bytes.
 */
@g
public class PacketHeader {
    @j(a = 0)
    public short   type;
    
    @j(a = 1)
    public short   flag;
    
    @j(a = 2)
    public short   length;
    
    @j(a = 3)
    public int     sequence;
    
    @j(a = 4)
    public byte[]  extra = new byte[6];
}
