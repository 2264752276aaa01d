/*
 * Formats dates for display. Numbered styles map to patterns in patternOf, and unknown numbers
 * fall back to yyyy-MM-dd. String input goes through parseDate, which accepts epoch milliseconds
 * or dashed dates. The birthday and countdown helpers compute from Calendar fields and whole
 * seconds. Each call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.quatevex.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting: styles by number, birthdays as an age, countdowns.
 */
public class DateUtils {
    /** yyyy-MM-dd */
    public static final int STYLE_DATE = 12;
    /** yyyy年MM月dd日 */
    public static final int STYLE_DATE_CN = 32;
    /** MM月dd日 */
    public static final int STYLE_MONTH_DAY_CN = 35;

    private static String patternOf(int style) {
        switch (style) {
            case STYLE_DATE_CN:
                return "yyyy年MM月dd日";
            case STYLE_MONTH_DAY_CN:
                return "MM月dd日";
            case STYLE_DATE:
            default:
                return "yyyy-MM-dd";
        }
    }

    public static String formatDate(Date date, int style) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(patternOf(style), Locale.getDefault()).format(date);
    }

    public static String formatDate(long millis, int style) {
        return formatDate(new Date(millis), style);
    }

    /**
     * Parses ms since the epoch or "yyyy-MM-dd[ HH:mm:ss]"; null when neither fits.
     */
    private static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // An all-digit text is read as epoch milliseconds. More than 19 digits overflows
            // Long.parseLong, which throws and lands in the catch, giving null.
            if (TextUtils.isDigitsOnly(text)) {
                return new Date(Long.parseLong(text));
            }
            // Length alone picks the pattern: ten characters or fewer use the date-only one,
            // anything longer the one with time. DateFormat.parse reads from the start of the text
            // and need not use all of it.
            String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The date text in the given style, or the text unchanged when it cannot be parsed.
     */
    public static String formatDate(String date, int style) {
        Date parsed = parseDate(date);
        // Null gives "" and unparsable text comes back as it was given, so the result is never
        // null.
        return parsed == null ? (date == null ? "" : date) : formatDate(parsed, style);
    }

    public static boolean isToday(String date) {
        Date parsed = parseDate(date);
        // isSameDay compares year and day of year in the default time zone.
        return parsed != null && isSameDay(parsed.getTime(), System.currentTimeMillis());
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatCurrentTime(String pattern) {
        return getCurrentDate(pattern);
    }

    public static long getMillis(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Age text ("5岁3个月", "8个月") of a yyyy-MM-dd birthday; "" when empty, unparsable or in
     * the future.
     */
    public static String formatDate(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
        } catch (Exception e) {
            return "";
        }
        if (date == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // Whole calendar months between birth and now. For example, born in March and now in May
        // three years later gives 3*12 + 4 - 2 = 38, shown as "3岁2个月".
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // Before the birth day of the month, the current month is not complete. For example, born
        // on the 20th and now the 5th, one month is taken off.
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // A negative count means the birthday lies after today, including a later day of this same
        // month, which gives -1.
        if (months < 0) {
            return "";
        }
        int years = months / 12;
        int restMonths = months % 12;
        // Under a year only months are shown; a birth less than a month ago gives "0个月".
        if (years == 0) {
            return restMonths + "个月";
        }
        return restMonths == 0 ? years + "岁" : years + "岁" + restMonths + "个月";
    }

    /**
     * Time left from now to target (both ms) as "d天h小时m分", dropping leading zero parts.
     */
    public static String formatCountdown(long target, long now) {
        // Past targets clamp to zero and leftover milliseconds are dropped. For example,
        // 90,061,000 ms left is 90061 s, which is 1 day, 1 hour and 1 minute, giving "1天1小时1分".
        long left = Math.max(0, target - now) / 1000;
        long days = left / 86400;
        long hours = left % 86400 / 3600;
        long minutes = left % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours stay whenever days are shown, so exactly 86,400 s gives "1天0小时0分". Minutes always
        // appear, so under a minute gives "0分".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分");
        return sb.toString();
    }

    public static String getCountdownText(long target, long now) {
        return formatCountdown(target, now);
    }
}
