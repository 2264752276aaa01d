/*
 * Static helpers for request signing and time bucketing: an HMAC-SHA1 digest encoded as Base64,
 * the epoch seconds at the start of a month or a day, calendar day arithmetic, and picking a
 * bucket from a hash.
 */
package com.calmetia.readstudy.e.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    public static String hmacSha1Base64(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        String HMAC_ALGORITHM = "HmacSHA1";
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_ALGORITHM));
        // NO_WRAP keeps the 28-character Base64 of the 20-byte SHA1 digest on one line, with no
        // trailing newline.
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static Long getMonthStartSeconds(Date time) throws ParseException {
        // Formatting to yyyy-MM and parsing back drops the day and the time, which leaves midnight
        // on the 1st in the default time zone; for example, the 15th at 10:00 becomes the 1st at
        // 00:00, returned in seconds.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
        String monthString = sdf2.format(time);
        Date monthTime = sdf2.parse(monthString);
        Long monthStartSeconds = monthTime.getTime() / 1000;
        return monthStartSeconds;
    }

    public static Date addDays(Date time, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // A negative days value moves backwards, and Calendar carries the change across month and
        // year boundaries.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public static int hashBucket101(String info) {
        // Masking the sign bit keeps the remainder in 0..100 even when the hash code is negative,
        // so -5 maps to 2147483643 % 101 rather than to a negative bucket.
        return (info.hashCode() & 0x7FFFFFFF) % 101;
    }

    public static int hashBucket(String info, Integer value) {
        // Same mapping with a modulus chosen by the caller; value must be positive, because zero
        // throws ArithmeticException and null fails on unboxing.
        return ((info.hashCode() & 0x7FFFFFFF) % value);
    }

    public static Long getDayStartSeconds(Date time) throws ParseException {
        // Same format-then-parse trick as the month version, but keeping the day, so the result is
        // local midnight of that date in seconds.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String monthString = sdf2.format(time);
        Date monthTime = sdf2.parse(monthString);
        Long monthStartSeconds = monthTime.getTime() / 1000;
        return monthStartSeconds;
    }
}
