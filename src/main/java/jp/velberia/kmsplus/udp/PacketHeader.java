/*
 * Fixed 16-byte header for the UDP packets, packed in field order by JavaStruct: three shorts, an
 * int sequence and six reserved bytes.
 */
package jp.velberia.kmsplus.udp;

import struct.StructClass;
import struct.StructField;

@StructClass
public class PacketHeader {
    @StructField(order = 0)
    public short   type;
    
    @StructField(order = 1)
    public short   flag;
    
    @StructField(order = 2)
    public short   length;
    
    @StructField(order = 3)
    public int     sequence;
    
    @StructField(order = 4)
    public byte[]  extra = new byte[6];
}
