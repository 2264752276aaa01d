/*
 * Encrypts and decrypts strings with AES, using the key string's UTF-8 bytes directly as the key.
 * The ciphertext is carried as Base64 without line breaks.
 */
package com.quatevex.common.utils.params;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 * <p>
 */
public class AesUtils {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final String HEX_CHARS = "0123456789ABCDEF";

    public static String decrypt(String sSrc, String sKey) {
        try {
            // The UTF-8 bytes of sKey must number 16, 24 or 32, or init throws and the method
            // returns null.
            byte[] raw = sKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] byteMi = base64Decode(sSrc);
            byte[] decryptedData = cipher.doFinal(byteMi);
            // This uses the platform default charset, the same one getBytes() uses in encrypt.
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure gives null here, whereas encrypt returns an empty string.
        return null;
    }

    public static String encrypt(String sSrc, String sKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            byte[] raw = sKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] byteContent = cipher.doFinal(sSrc.getBytes());
            return base64Encode(byteContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] base64Decode(String message) {
        // This uses the same NO_WRAP flag as base64Encode, so the two round-trip.
        return Base64.decode(message.getBytes(), Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] input) {
        return new String(Base64.encode(input, Base64.NO_WRAP));
    }
}
