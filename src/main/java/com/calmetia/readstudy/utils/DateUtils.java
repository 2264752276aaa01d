/*
 * Converts epoch-millisecond times and durations into display strings, mostly with Chinese labels,
 * and parses one text form back. Every method shares the static SimpleDateFormat fields. Calendar
 * instances in the default time zone supply the year, month, week and day fields. The two
 * relative-day formatters sort a time into today, yesterday, this year or older by subtracting
 * those fields of the argument from those of the current moment. formatRelativeTime works on the
 * elapsed interval instead and accepts either seconds or milliseconds, while startOfDay
 * round-trips through parseMinute.
 */
package com.calmetia.readstudy.utils;

import com.quatevex.common.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期的工具类
 */

public class DateUtils {

    /**
     * Shared by the formatting methods in this class; the two MM-dd patterns further down are
     * built with the default locale instead of Locale.CHINA.
     */
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat timeOfDayFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    //格式化时间轴
    public static String formatDuration(int timeStamp) {
        final String formatString;
        final Integer hours;
        final Integer minutes;
        final Integer seconds;

        int time = timeStamp / 1000;
        int totalMinutes = time / 60;
        int totalHours = totalMinutes / 60;

        hours = totalHours;
        minutes = totalMinutes % 60;
        seconds = time % 60;

        if (hours != 0) {
            formatString = String.format("%2d:%02d:%02d", hours, minutes, seconds);
        } else {
            formatString = String.format("%02d:%02d", minutes, seconds);
        }

        return formatString;
    }

    //格式化时间 非今年 yyyy-MM-dd HH:mm, 今年 MM-dd HH:mm
    public static String formatDateTimeShort(long millitimes) {
        // Only the calendar years of the argument and of now are compared, so any time from a
        // previous year keeps its year in the output.
        if (currentYear() != year(millitimes)) {
            return minuteFormat.format(millitimes);
        } else {
            return monthDayTimeFormat.format(millitimes);
        }
    }

    //格式化相对日期
    public static String formatRelativeDay(long millitimes) {
        // Today shows HH:mm, yesterday shows the word 昨天 with no time, other days this year show
        // MM-dd, and older days show yyyy-MM-dd.
        StringBuffer date = new StringBuffer();
        long currentTime = currentTimeMillis();
        Calendar Atime = Calendar.getInstance();
        Atime.setTimeInMillis(millitimes);
        int adayOfMonth = Atime.get(Calendar.DAY_OF_MONTH);
        int aweekOfYear = Atime.get(Calendar.WEEK_OF_YEAR);
        int amonth = Atime.get(Calendar.MONTH);
        int ayear = Atime.get(Calendar.YEAR);

        Atime.setTimeInMillis(currentTime);
        int bdayOfMonth = Atime.get(Calendar.DAY_OF_MONTH);
        int bweekOfYear = Atime.get(Calendar.WEEK_OF_YEAR);
        int bmonth = Atime.get(Calendar.MONTH);
        int byear = Atime.get(Calendar.YEAR);

        // Each difference is now minus the argument, so a past time in the same month gives a
        // positive dday. For example, a time on the 3rd seen on the 5th gives dday 2, which is
        // neither today nor yesterday and falls through to MM-dd.
        int dday = bdayOfMonth - adayOfMonth;
        int dmonth = bmonth - amonth;
        int dyear = byear - ayear;
        int dweek = bweekOfYear - aweekOfYear;

        boolean isToday = false;
        boolean isYesterday = false;

        // Yesterday covers the previous day in the same month, Dec 31 seen on Jan 1, and the last
        // day of a 30-, 31-, 28- or 29-day month seen on the 1st of the next month.
        if ((dyear == 0) && (dmonth == 0) && (dweek == 0) && (dday == 0)) {
            isToday = true;
        } else if (((dyear == 1) && (dmonth == -11) && (dday == -30)) //昨天的日历算法只能用这种方式判断 即减去一个月后的值,取负值.
                || (dyear == 0) && (dmonth == 0) && (dday == 1)
                || (dyear == 0) && (dmonth == 1) && (bdayOfMonth == 1) && ((dday == -29) || dday == -30 || dday == -27 || (dday == -28 && amonth == Calendar.FEBRUARY))) {
            isYesterday = true;
        }

        boolean isSameYear = (dyear == 0);

        if (isToday) {
            date.append(timeOfDayFormat.format(millitimes));
        } else if (isYesterday) {
            date.append("昨天");
        } else if (isSameYear) {
            date.append(monthDayFormat.format(millitimes));
        } else {
            date.append(dateFormat.format(millitimes));
        }
        return date.toString();
    }

    //当前时间长度毫秒
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    //当前时间
    public static String currentMinute() {
        return minuteFormat.format(currentTimeMillis());
    }

    //格式化时间  yyyy-MM-dd HH:mm
    public static String formatMinute(long millitimes) {
        return minuteFormat.format(millitimes);
    }

    //格式化时间  yyyy-MM-dd HH:mm:ss
    public static String formatSecond(long millitimes) {
        return secondFormat.format(millitimes);
    }

    //取得当前年份
    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //解析年月日时分
    public static long parseMinute(String text) {
        // Parses yyyy-MM-dd HH:mm in the default time zone. Text that does not parse prints the
        // stack trace and yields 0, the epoch value.
        try {
            return minuteFormat.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //计算日期是月中的天数
    public static int dayOfMonth(long millitimes) {
        Calendar ctime = Calendar.getInstance();
        ctime.setTimeInMillis(millitimes);
        return ctime.get(Calendar.DAY_OF_MONTH);
    }

    //以缩写返回月份 如Jan 从1月到12月
    public static String monthName(long millitimes) {
        // month() is 1-based, so case 1 is January. September is returned as the four-letter
        // "Sept", and the other months as three letters.
        switch (month(millitimes)) {
            case 1:
                return "Jan";

            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
        }
        return "";
    }

    /**
     * Same as formatRelativeWithYesterday with the 昨天 prefix turned on.
     */
    public static String formatWithYesterday(long millitimes) {
        return formatRelativeWithYesterday(millitimes, true);
    }

    //格式化相对日期显示昨天
    public static String formatRelativeWithYesterday(long millitimes, boolean containPrefix) {
        // Uses the same today and yesterday test as formatRelativeDay but always keeps the time.
        // Today gives HH:mm, yesterday an optional "昨天 " plus HH:mm, other days this year MM-dd
        // HH:mm, and older days yyyy-MM-dd HH:mm.
        StringBuffer date = new StringBuffer();
        long currentTime = currentTimeMillis();
        Calendar Atime = Calendar.getInstance();
        Atime.setTimeInMillis(millitimes);
        int adayOfMonth = Atime.get(Calendar.DAY_OF_MONTH);
        int aweekOfYear = Atime.get(Calendar.WEEK_OF_YEAR);
        int amonth = Atime.get(Calendar.MONTH);
        int ayear = Atime.get(Calendar.YEAR);

        Atime.setTimeInMillis(currentTime);
        int bdayOfMonth = Atime.get(Calendar.DAY_OF_MONTH);
        int bweekOfYear = Atime.get(Calendar.WEEK_OF_YEAR);
        int bmonth = Atime.get(Calendar.MONTH);
        int byear = Atime.get(Calendar.YEAR);

        int dday = bdayOfMonth - adayOfMonth;
        int dmonth = bmonth - amonth;
        int dyear = byear - ayear;
        int dweek = bweekOfYear - aweekOfYear;

        boolean isToday = false;
        boolean isYesterday = false;

        if ((dyear == 0) && (dmonth == 0) && (dweek == 0) && (dday == 0)) {
            isToday = true;
        } else if (((dyear == 1) && (dmonth == -11) && (dday == -30)) //昨天的日历算法只能用这种方式判断 即减去一个月后的值,取负值.
                || (dyear == 0) && (dmonth == 0) && (dday == 1)
                || (dyear == 0) && (dmonth == 1) && (bdayOfMonth == 1) && ((dday == -29) || dday == -30 || dday == -27 || (dday == -28 && amonth == Calendar.FEBRUARY))) {
            isYesterday = true;
        }

        boolean isSameYear = (dyear == 0);

        if (isToday) {
            date.append(timeOfDayFormat.format(millitimes));
        } else if (isYesterday) {
            // With containPrefix false, a time from yesterday looks exactly like one from today,
            // HH:mm only.
            date.append(containPrefix ? "昨天 " : "");
            date.append(timeOfDayFormat.format(millitimes));
        } else if (isSameYear) {
            date.append(monthDayTimeFormat.format(millitimes));
        } else {
            date.append(minuteFormat.format(millitimes));
        }
        return date.toString();
    }

    //时间转换 00:00:00
    public static String formatElapsed(long elapsed) {
        String result = "0:" + elapsed;
        // Under a minute prints as 00:ss; for example, 7 gives "00:07".
        result = "00:" + (elapsed > 9 ? elapsed + "" : "0" + elapsed);
        // From 60 s the value splits into mm:ss; for example, 125 gives "02:05".
        if (elapsed >= 60) {
            final long min;
            final long seconds = elapsed % 60;
            final long hour;
            String minString;
            String secondsString;

            min = elapsed / 60;
            secondsString = (seconds > 9 ? seconds + "" : "0" + seconds);
            minString = min > 9 ? min + "" : "0" + min;
            result = minString + ":" + secondsString;
            // Each stage logs its intermediate result under the "whb" tag.
            LogUtil.logDebug("whb", "seconds > 60" + result);
            // From 60 minutes it becomes hh:mm:ss; for example, 3725 gives "01:02:05".
            if (min >= 60) {
                String hourString;
                // Despite its name, sec holds the minute within the hour. It replaces minString,
                // so the minutes wrap at 60 once an hour field appears.
                final long sec = min % 60;
                hour = min / 60;
                minString = (sec > 9 ? sec + "" : "0" + sec);
                hourString = hour > 9 ? hour + "" : "0" + hour;
                result = hourString + ":" + minString + ":" + secondsString;
                LogUtil.logDebug("whb", "min > 60" + result);
                // From 24 hours a day field is added; for example, 90061 gives "01:01:01:01".
                if (hour >= 24) {
                    final long day;
                    final long hourOfDay = hour % 24;
                    String dayString;
                    // Days are not capped, so more than 99 days simply prints three or more
                    // digits.
                    day = hour / 24;
                    hourString = (hourOfDay > 9 ? hourOfDay + "" : "0" + hourOfDay);
                    dayString = day > 9 ? day + "" : "0" + day;
                    result = dayString + ":" + hourString + ":" + minString + ":" + secondsString;
                    LogUtil.logDebug("whb", "hour > 24" + result);
                }
            }
        }
        return result;
    }

    //日期的月份
    public static int month(long millitimes) {
        Calendar ctime = Calendar.getInstance();
        ctime.setTimeInMillis(millitimes);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
        return ctime.get(Calendar.MONTH) + 1;
    }

    //日期当天零点的时间
    public static long startOfDay(long millitimes) {
        // Rebuilds the date as text and parses it back, which gives midnight in the default time
        // zone. Month and day are not zero-padded: Calendar month 2 and day 5 become "-3-5", and
        // the numeric fields of minuteFormat still accept that. A failed parse makes the result 0.
        Calendar ctime = Calendar.getInstance();
        ctime.setTimeInMillis(millitimes);
        int day = ctime.get(Calendar.DAY_OF_MONTH);
        int month = ctime.get(Calendar.MONTH);
        int year = ctime.get(Calendar.YEAR);
        return parseMinute(year + "-" + (month + 1) + "-" + day + " 00:00");
    }

    //格式化相对时间
    public static String formatRelativeTime(long seconds) {
        // The argument is treated as seconds when seconds*1000 falls before now, and as
        // milliseconds otherwise. With now at 10000000 ms, 9000 becomes 9000000 ms, a delta of
        // 1000 s and "16分钟前". The value 20000 stays 20000 ms, which gives a delta of 9980 s and
        // "2小时前".
        StringBuffer date = new StringBuffer();
        long currentTime = currentTimeMillis();
        Calendar Atime = Calendar.getInstance();
        // The year is read from the argument after the same seconds-to-milliseconds
        // conversion that is applied below.
        Atime.setTimeInMillis(seconds * 1000 - currentTime < 0 ? seconds * 1000 : seconds);
        int ayear = Atime.get(Calendar.YEAR);

        Atime.setTimeInMillis(currentTime);
        int byear = Atime.get(Calendar.YEAR);

        int dyear = byear - ayear;
        // 传入值按秒换算成毫秒后若早于当前时间, 则按秒处理
        long millis = seconds * 1000;
        if (millis - currentTime < 0) {
            // From here on, seconds holds milliseconds, which both delta and the date formatters
            // below expect.
            seconds = millis;
        }
        long delta = (currentTime - seconds) / 1000;
        final long MINUTE = delta / 60;
        final long HOUR = delta / 3600;
        final long DAY = delta / (3600 * 24);
        final long WEEK = delta / (3600 * 24 * 7);
        // Under a minute prints 刚刚, under an hour whole minutes, and under a day whole hours. A
        // future time gives a negative delta and also prints 刚刚. Beyond a day the result is a
        // date: MM-dd when the year matches now, otherwise yyyy-MM-dd.
        if (delta < 60) {
            date.append("刚刚");
        } else if (delta < 3600) {
            date.append(MINUTE);
            date.append("分钟前");
        } else if (delta < 3600 * 24) {
            date.append(HOUR);
            date.append("小时前");
        } else if (dyear == 0) {
            date.append(monthDayFormat.format(seconds));
        } else {
            date.append(dateFormat.format(seconds));
        }
        return date.toString();
    }

    //格式化时间  HH:mm
    public static String formatTimeOfDay(long millitimes) {
        return timeOfDayFormat.format(millitimes);
    }

    //格式化日期  yyyy-MM-dd
    public static String formatDate(long millitimes) {
        return dateFormat.format(millitimes);
    }

    //日期在一年中的周数
    public static int weekOfYear(long millitimes) {
        Calendar ctime = Calendar.getInstance();
        ctime.setTimeInMillis(millitimes);
        // Week numbering follows the default locale's Calendar rules, such as which day starts the
        // week.
        return ctime.get(Calendar.WEEK_OF_YEAR);
    }

    //日期的年份
    public static int year(long time) {
        Calendar ctime = Calendar.getInstance();
        ctime.setTimeInMillis(time);
        return ctime.get(Calendar.YEAR);
    }
}
