package jp.bravotra.tapnowmarket.mobilepayment;

/**
 * Standard Base64 (with padding, no line breaks) for Xcrypt's keys and cipher chunks.
 */
public class Base64 {

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
