package com.quatevex.common.utils;

import android.util.Base64;

/**
 * =================================================================================<br>
 * Description: Base64utils<br>
 * =================================================================================<br>
 */
public class Base64Utils {

    private Base64Utils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new UnsupportedOperationException("can't instantiate ");
    }

    /**
     * Decode base64 string.
     *
     * @param base64 string
     * base64 to decode
     * @return the decode bytes
     */
    public static byte[] decode(final String base64) {
        // Null or empty input returns an empty array without calling Base64. Malformed input makes
        // Base64.decode throw IllegalArgumentException.
        if (base64 == null || base64.length() == 0) return new byte[0];

        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * Decode base64 string.
     *
     * @param base64 bytes
     * base64 to decode
     * @return the decode bytes
     */
    public static byte[] decode(final byte[] base64) {
        if (base64 == null || base64.length == 0) return new byte[0];

        return Base64.decode(base64, Base64.NO_WRAP);
    }

    /**
     * Encode string.
     *
     * @param str string
     * string to encode
     * @return the encode bytes
     */
    public static byte[] encode(final String str) {
        // Uses the platform default charset. A null str throws here.
        return encode(str.getBytes());
    }

    /**
     * Encode byte[] to base64.
     *
     * @param input byte array
     * bytes to encode
     * @return Base64 bytes
     */
    public static byte[] encode(final byte[] input) {
        if (input == null || input.length == 0) return new byte[0];
        // NO_WRAP puts no line breaks in the output. For example, 3 input bytes give exactly 4
        // output bytes.
        return Base64.encode(input, Base64.NO_WRAP);
    }

    /**
     * Encode byte[] to base64.
     *
     * @param input bytes
     * to encode
     * @return Base64 string
     */
    public static String encodeToString(final byte[] input) {
        if (input == null || input.length == 0) return "";
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
