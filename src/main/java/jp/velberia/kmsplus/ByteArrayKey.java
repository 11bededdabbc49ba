/*
 * Wraps a byte array, or a slice of one, so it can serve as a hash map or set key. Bytes are
 * copied on construction, so later changes to the caller's array do not alter the key. Equality
 * and hash depend only on the byte contents.
 */
package jp.velberia.kmsplus;

import java.util.Arrays;

public class ByteArrayKey {
    private byte[] data;
    public ByteArrayKey(byte[] data) {
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }
    
    /**
     * Copies from offset up to but not including end; for example, offset 2 and end 5 copies three
     * bytes. If end is less than offset, the array size is negative and construction throws.
     */
    public ByteArrayKey(byte[] data, int offset, int end) {
        this.data = new byte[end - offset];
        System.arraycopy(data, offset, this.data, 0, end - offset);
    }
    
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof ByteArrayKey)) {
            return false;
        }
        ByteArrayKey other = (ByteArrayKey) obj;
        return Arrays.equals(this.data, other.data);
    }
    
    @Override
    public int hashCode() {
        // The constant 17 * 31 adds the same amount to every hash, so equal contents still give
        // equal hashes.
        return 17 * 31 + Arrays.hashCode(data);
    }
}
