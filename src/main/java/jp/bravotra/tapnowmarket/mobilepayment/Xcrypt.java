/*
 * Encrypts text with an RSA public key given as Base64 X.509 data. The text is split into segments
 * small enough for one RSA block, and each segment is encrypted and Base64-encoded. The pieces are
 * joined with "&" and the whole string is URL-encoded. decrypt reverses that path: it URL-decodes,
 * splits on "&", runs each chunk through the cipher and concatenates the results. keyLength reads
 * the modulus size, and segment and stringSegment use it to choose chunk sizes. Caught errors are
 * printed, and the affected value becomes an empty string instead of an exception.
 */
package jp.bravotra.tapnowmarket.mobilepayment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Xcrypt {

    /**
     * Built-in key used by the one-argument encrypt, held as Base64 text of an X.509 public key.
     */
    private static final String PAYSERVER_PUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXlfNwrkgBJrDXt2rQksDVBpmCweZRS5bDPiq3ToJMC/1R49oY2a97e1IBV5jGJN5eWmwqEchP4Wgc/Wv0D4ixr15bDg0DG/C/uB8NmZhCa5KfzE5wlIWz+w+2BlMnHeTmUjdSM7gwawV6bvYFc/S9NMRgbRzM+ZYIr5bedJf9XwIDAQAB";

    private static final String KEY_ALGORITHM = "RSA";
    /**
     * PKCS#1 v1.5 padding costs 11 bytes in every block, which is why stringSegment subtracts 11
     * from the key's byte length.
     */
    private static final String CIPHER_ALGORITHM = "RSA/None/PKCS1Padding";
    private static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * Joins the Base64 chunks in encrypt; decrypt splits on the same character after URL-decoding.
     */
    private static final String SPERATOR = "&";

    /**
     * 暗号化
     * @return String
     */
    public static String encrypt(String plainText) {
        // Same path as the two-argument encrypt, but with the built-in key.
        return encrypt(plainText, PAYSERVER_PUBLICKEY);
    }

    /**
     * 復号化
     * @return String
     */
    public static String decrypt(String encryptJoinedStr, String publicKey) {
        // DECODE URL
        String encryptStr = "";
        String[] nutrient;
        try {
            // URL-decoding must come first, because encrypt escaped the "&" separators and the
            // split needs them back.
            encryptStr = URLDecoder.decode(encryptJoinedStr, DEFAULT_ENCODING);
            nutrient   = encryptStr.split(SPERATOR);
            // The variable is reused as the accumulator, so it is cleared after the split;
            // otherwise the decoded input would prefix the output.
            encryptStr = "";
            for (int i = 0; i < nutrient.length; i++) {
                // Chunks are decrypted in order and concatenated. A chunk that fails returns ""
                // from decryptChunk and simply adds nothing, while any exception thrown here
                // clears the whole result.
                encryptStr = encryptStr.concat(decryptChunk(nutrient[i], publicKey));
            }
        } catch (UnsupportedEncodingException e) {
            encryptStr = "";
            e.printStackTrace();
        } catch (Exception e) {
            encryptStr = "";
            e.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * 暗号化
     * @return String
     */
    public static String encrypt(String plainText, String publicKey) {
        String encryptStr = "";

        // UTFエンコードする
        try {
            plainText = new String(plainText.getBytes(), DEFAULT_ENCODING);

            ArrayList<String> nutrient = new ArrayList<String>();
            ArrayList<String> base64   = segment(plainText, publicKey);
            for (String nutrient_chunk : base64) {
                // Each segment is encrypted on its own and in order, so decrypt can rebuild the
                // text by plain concatenation.
                nutrient.add(encryptChunk(nutrient_chunk, publicKey));
            }

            // Three chunks become "a&b&c"; URL-encoding this joined string next escapes the
            // separators along with other special characters.
            encryptStr = implode(nutrient);

            // ENCODE URL
            encryptStr = URLEncoder.encode(encryptStr, DEFAULT_ENCODING);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encryptStr = "";
        }
        return encryptStr;
    }

    /**
     * ブロック暗号化
     * @param plainText
     * @return
     */
    private static String encryptChunk(String plainText, String publicKey) {
        String result = "";
        try {
            // Base64 + X509EncodedKeySpec で鍵を生成する
            final byte[] decoded = Base64.decode(publicKey);
            X509EncodedKeySpec spec;
            PublicKey pubKey;
            spec   = new X509EncodedKeySpec(decoded);
            // The key is re-parsed from its Base64 X.509 form for every chunk.
            pubKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(spec);
            final Cipher decrypter = Cipher.getInstance(CIPHER_ALGORITHM);
            decrypter.init(Cipher.ENCRYPT_MODE, pubKey);
            // The ciphertext is Base64-encoded so it can be joined as text. After any caught
            // exception result stays "", which leaves an empty entry in the joined output.
            result = Base64.encode(decrypter.doFinal(plainText.getBytes(DEFAULT_ENCODING)));
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Base64DecoderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * ブロック復号化
     * @param encryptStr
     * @return
     */
    private static String decryptChunk(String encryptStr, String publicKey) {
        String result = "";
        try {
            // X509を利用して鍵を作成
            final byte[] inputByte = Base64.decode(encryptStr);
            final byte[] decoded = Base64.decode(publicKey);
            X509EncodedKeySpec spec;
            PublicKey pubKey;
            spec   = new X509EncodedKeySpec(decoded);
            pubKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(spec);
            // 公開鍵で復号
            final Cipher decrypter = Cipher.getInstance(CIPHER_ALGORITHM);
            // Runs the cipher in decrypt mode with the public key and reads the output bytes as
            // UTF-8; every caught exception resets result to "".
            decrypter.init(Cipher.DECRYPT_MODE, pubKey);
            result = new String(decrypter.doFinal(inputByte), DEFAULT_ENCODING);
        } catch (Base64DecoderException e) {
            e.printStackTrace();
            result = "";
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            result = "";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            result = "";
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            result = "";
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            result = "";
        } catch (BadPaddingException e) {
            e.printStackTrace();
            result = "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 公開鍵からビット長さを取得する
     * @param publicKey
     * @return
     */
    private static int keyLength(String publicKey) {
        // -1 marks a key that fails Base64 or X.509 parsing; keyValid and segment both treat a
        // negative value as invalid.
        int result = -1;
        try {
            // Base64 + X509EncodedKeySpec で鍵を生成する
            final byte[] decoded = Base64.decode(publicKey);
            X509EncodedKeySpec spec;
            RSAPublicKey pubKey;
            spec   = new X509EncodedKeySpec(decoded);
            pubKey = (RSAPublicKey)KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(spec);
            // The modulus bit length, e.g. 1024 for a 1024-bit key, which stringSegment turns into
            // a per-block byte limit.
            result = pubKey.getModulus().bitLength();
        } catch (Base64DecoderException e) {
            result = -1;
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            result = -1;
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            result = -1;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 配列を結合する
     * @param implodeArray
     * @return
     */
    private static String implode(ArrayList<String> implodeArray) {
        String result;
        // A single chunk is returned as is. With more chunks, each one but the last gets a
        // trailing "&", so ["a","b","c"] becomes "a&b&c".
        if (implodeArray.size() != 1) {
            int     execLastIndex = implodeArray.size() - 1;
            result = "";
            for (int i = 0; i < execLastIndex; i++) {
                result = result.concat(implodeArray.get(i).concat(SPERATOR));
            }
            result += implodeArray.get(execLastIndex);
        } else {
            result = implodeArray.get(0);
        }
        return result;
    }

    /**
     * 公開鍵の正しさを検証する
     *
     * @param publicKey String
     * @return Boolean
     */
    public static boolean keyValid(String publicKey) {
        // True only when the key parses and its modulus has a positive bit length.
        return ((keyLength(publicKey) > 0) ? true : false);
    }

    /**
     * 文字列をセグメント単位に分割する
     * @param plainText
     * @return
     */
    private static ArrayList<String> segment(String plainText, String publicKey) {
        int keyLength = keyLength(publicKey);
        ArrayList<String> enBase64;
        // A negative length means the key did not parse, so an empty list is returned instead of
        // splitting.
        if (keyLength < 0) {
            enBase64 = new ArrayList<String>();
        } else {
            enBase64 = stringSegment(plainText, keyLength);
        }
        return enBase64;
    }

    /**
     * UTFエンコード時の文字列長さをカウントし、セグメントを分割する
     * @param plainText
     * @param keyLength
     * @return
     */
    private static ArrayList<String> stringSegment(String plainText, int keyLength) {
        ArrayList<String> result = new ArrayList<String>();
        // Maximum plaintext bytes per PKCS#1 block: a 1024-bit key gives 128 - 11 = 117, and a
        // 2048-bit key gives 256 - 11 = 245.
        int sliceNumber = (keyLength / 8) - 11;
        int strLendth = plainText.length();
        try {
            // The UTF-8 byte length decides whether to split, because bytes are what the cipher
            // encrypts.
            if (plainText.getBytes(DEFAULT_ENCODING).length <= sliceNumber) {
                result.add(plainText);
            } else {
                // Limits above 117 bytes use 81-character chunks, others use 39. At up to three
                // UTF-8 bytes per char, 39 × 3 = 117 and 81 × 3 = 243, which fit the 117- and
                // 245-byte limits of 1024- and 2048-bit keys.
                sliceNumber = (sliceNumber > 117) ? 81 : 39;
                    // Splits by character count: 100 characters at 39 per chunk give ceil(100/39)
                    // = 3 chunks, covering 0-39, 39-78 and 78-100.
                    for (int i = 0; i < (int)Math.ceil((double)strLendth/sliceNumber); i ++) {
                        int sliceEndIndex = (i * sliceNumber) + sliceNumber;
                        // Clamps the last chunk so that substring does not run past the end of the
                        // text.
                        if (sliceEndIndex > strLendth) {
                            sliceEndIndex = strLendth;
                        }
                        result.add(plainText.substring(i * sliceNumber, sliceEndIndex));
                    }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
