/*
 * Converts between millisecond timestamps, clock-style duration text and calendar dates.
 * getLastDate builds on getDateList, which moves a Calendar one day at a time from a parsed
 * timestamp and formats each step through DateUtils. getDayStartAfter shifts a timestamp by whole
 * days and then truncates it to midnight with getDayStartMillis. Every method is static and keeps
 * no state. Bad input produces null, empty, zero or false results rather than thrown exceptions.
 */
package com.calmetia.readstudy.main.video.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeUtils {
    private static final String LOG_TAG = "TimeUtils";

    @SuppressLint("DefaultLocale")
    public static String formatDuration(int duration) {
        // Rounds the milliseconds to whole seconds and then splits them. For example, 3725400
        // becomes 3725 s: hour 1, minute 62 % 60 = 2, second 5, printed as " 1:02:05" with the
        // hour space-padded, not zero-padded. 65400 gives "01:05" because the hour part is dropped
        // when it is zero.
        int temp = Math.round(duration / 1000f);

        int second, minute, hour;

        minute = temp / 60;
        hour = minute / 60;
        second = temp % 60;
        minute = minute % 60;

        String timeText = hour == 0 ? String.format("%02d:%02d", minute, second)
                : String.format("%2d:%02d:%02d", hour, minute, second);
        return timeText;
    }

    /**
     * Returns the date that lies `days` days after the timestamp, which is the last entry of the
     * NEXT_DAY list. It returns "" when that list is null or empty, meaning days <= 0 or blank or
     * unparsable input.
     */
    public static String getLastDate(String timemillis, int days) {
        List<String> dates = getDateList(timemillis, days, TimeMode.NEXT_DAY);
        if (CollectionUtils.isListEmpty(dates)) {
            return "";
        }

        return dates.get(CollectionUtils.sizeOfList(dates) - 1);

    }

    /**
     * Truncates an instant to 00:00:00.000 of its day in the given zone and falls back to GMT+8
     * when the zone is null or empty. The result therefore depends on that zone, not on the device
     * default.
     */
    private static long getDayStartMillis(long millis, String timeZone) {
        String time = timeZone;
        if (TextUtils.isEmpty(timeZone)) {
            time = "GMT+8";
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time));
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Source-only marker for the int direction flags that getDateList accepts. It helps lint but
     * does nothing at runtime, so any other int is still accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeMode {
        int PREV_DAY = 0x1001;
        int NEXT_DAY = 0x2001;
    }


    /**
     * 获取指定时间往前/往后多少天的日期
     *
     * @param timemillis 起始时间戳（毫秒）
     * @param days       天数
     */
    public static List<String> getDateList(String timemillis, int days, @TimeMode int timeMode) {
        // A non-positive count yields null rather than an empty list. getLastDate checks for this
        // case.
        if (days <= 0) {
            return null;
        }

        List<String> dateList = new ArrayList<>(days);
        if (timemillis == null || timemillis.length() == 0) {
            return null;
        }

        long millDate = 0L;
        // Any parse failure, such as non-digit text or a value beyond the long range, ends with
        // null.
        try {
            millDate = Long.parseLong(timemillis);
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        }

        Date anchorDate = new Date(millDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(anchorDate);
        // The anchor day itself is never listed, because the calendar moves before each format.
        // With days = 3, NEXT_DAY yields anchor+1, +2 and +3, and PREV_DAY yields anchor-1, -2 and
        // -3. Any other mode value never moves the calendar and repeats the anchor date `days`
        // times. These shifts use the device default time zone.
        for (int i = 0; i < days; i++) {
            if (timeMode == TimeMode.PREV_DAY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else if (timeMode == TimeMode.NEXT_DAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            String dateInfo = DateUtils.formatDate(calendar.getTime(), 12);
            dateList.add(dateInfo);
        }
        return dateList;
    }


    public static long getDayStartAfter(long dateMillis, int after) {
        // Non-positive timestamps are treated as absent and yield 0.
        if (dateMillis <= 0) {
            return 0L;
        }

        Date anchorDate = new Date(dateMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(anchorDate);
        calendar.add(Calendar.DAY_OF_MONTH, after);
        long firstTime = DateUtils.getMillis(calendar);
        LogUtil.logDebug(LOG_TAG, "获取的第一次时间戳-" + firstTime);
        // A null zone makes getDayStartMillis truncate at GMT+8 midnight, even though the day
        // shift above used the device default zone.
        firstTime = getDayStartMillis(firstTime, null);
        LogUtil.logDebug(LOG_TAG, "获取的第二次时间戳-" + firstTime);
        return firstTime;
    }


    @SuppressLint("SimpleDateFormat")
    public static boolean isAfterDate(String todayTime, String cacheTargetTime) {
        boolean isAfterTime = true;

        if (StringUtils.isEmpty(todayTime) || StringUtils.isEmpty(cacheTargetTime)) {
            LogUtil.logError(LOG_TAG, " -> : isAfterTime(): " + "StringUtil.isEmpty(todayTime) || StringUtil.isEmpty(cacheTargetTime)");
            return false;
        }

        // The pattern holds whole dates only, so time of day plays no part. A default
        // SimpleDateFormat is lenient, so out-of-range fields such as month 13 roll over instead
        // of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date today = sdf.parse(todayTime);
            Date cacheTarget = sdf.parse(cacheTargetTime);
            if (today == null || cacheTarget == null) {
                return false;
            }
            // The comparison is strict, so equal dates give false. Empty, unparsable or
            // null-parsed inputs also give false.
            isAfterTime = today.after(cacheTarget);
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtil.logError(LOG_TAG, " -> : isAfterTime(): " + e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(LOG_TAG, " -> : isAfterTime(): " + e.getMessage());
            return false;
        }

        return isAfterTime;
    }
}
