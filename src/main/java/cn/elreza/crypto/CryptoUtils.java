/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding, and formats MD5 digests as
 * uppercase hex strings. decryptDesString decodes the Base64, decrypts the bytes with decryptDes,
 * and builds a String from the result. The cipher's IV is a fixed static array.
 */
package cn.elreza.crypto;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {

    private static String desKey = "XXXXXXX";

    /**
     * Replaces the key field shared by all callers of this class.
     */
    public static void setDesKey(String value) {
        desKey = value;
    }

    /**
     * 初始化向量
     */
    private final static byte[] iv = {
            0, 0, 0, 0, 0, 0, 0, 0
    };

    public static byte[] decryptDes(byte[] src, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of key.getBytes() in the platform default charset, and
        // throws InvalidKeyException if there are fewer than 8.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec sgps = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, securekey, sgps);
        // Strips the PKCS5 padding; a wrong key or corrupt input usually fails here with
        // BadPaddingException.
        return cipher.doFinal(src);
    }

    public static String decryptDesString(String src, String key) throws Exception {
        String data = null;
        // Returns null for null or empty input, without decrypting; the result is built with the
        // platform default charset.
        if (!TextUtils.isEmpty(src)) {
            byte[] srcData = decodeBase64(src);
            data = new String(decryptDes(srcData, key));
        }
        return data;
    }

    /**
     * 解码
     */
    public static byte[] decodeBase64(String code) throws IOException {
        // Base64.DEFAULT accepts line breaks in the input and throws IllegalArgumentException on
        // bad Base64.
        return code == null ? null : Base64.decode(code, Base64.DEFAULT);
    }

    private static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    @SuppressLint("DefaultLocale")
    public static String md5Hex(byte[] data) {
        StringBuilder sb = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(data);
                sb = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    // The 0x100 bit forces three hex digits, and substring(1, 3) keeps the last
                    // two: byte -1 gives 0x1ff, "1ff", then "ff"; byte 10 gives 0x10a, "10a", then
                    // "0a".
                    sb.append(Integer.toHexString(digest[i] & 0xff | 0x100).substring(1, 3));
                }
                // Locale cannot change the case mapping of 0-9 and a-f, so the output is the same
                // under any default locale.
                return sb.toString().toUpperCase(Locale.getDefault());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string, not null, when MD5 is unavailable.
        return "";
    }

}
