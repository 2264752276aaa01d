/*
 * Produces signatures by passing concatenated strings to Md5Utils.getStringMd5; CdnSpeedHelper
 * calls hash with a prepared StringBuilder.
 */
package com.calmetia.readstudy.sign;

import com.calmetia.readstudy.utils.Md5Utils;

public class SignUtils {

    /**
     * 拼接后计算摘要
     */
    public static String hashParts(String part1, String part2, String part3, String part4, String part5, String part6,
                                   String part7, String part8) {
        // Java concatenation renders a null part as "null", so it still counts toward the digest.
        return Md5Utils.getStringMd5(part1 + part2 + part3 + part4 + part5 + part6 + part7 + part8);
    }


    public static String hash(StringBuilder builder) {

        return Md5Utils.getStringMd5(builder.toString());
    }
}
