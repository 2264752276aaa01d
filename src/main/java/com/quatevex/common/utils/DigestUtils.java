/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 or SHA and renders the
 * digest as text: MD5 as 32 lowercase hex digits, SHA as a base-32 number.
 */
package com.quatevex.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DigestUtils {
    private static final String MD5_ALGORITHM = "MD5";
    private static final String SHA_ALGORITHM = "SHA";

    /**
     * 将字符串进行MD5运算并返回
     */
    public static String md5(String inputStr) {
        BigInteger bigInteger = null;

        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            md.update(inputStr.getBytes());
            // Read as a positive number and padded to 32 hex digits, so leading zeros stay.
            bigInteger = new BigInteger(1, md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("%032x", bigInteger);
    }

    /**
     * 将字符串进行SHA运算并返回
     */
    public static String sha(String inputStr) {
        BigInteger bigInteger = null;

        byte[] inputData = inputStr.getBytes();
        try {
            MessageDigest md = MessageDigest.getInstance(SHA_ALGORITHM);
            md.update(inputData);
            // This signed constructor reads the digest as two's complement, so the base-32 text
            // may start with a minus sign and has no fixed length.
            bigInteger = new BigInteger(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bigInteger.toString(32);
    }
}
