/*
 * A lazily created singleton that estimates server time by storing, in initServerTime, the offset
 * between a server timestamp and SystemClock.elapsedRealtime(). getServiceTime adds the elapsed
 * time back, and it returns the device's wall clock until a positive timestamp has been given.
 */
package com.quatevex.common.utils;

import android.os.SystemClock;

public class TimeManager {

    private static final String TAG = "TimeManager";

    private boolean isServerTime;

    private long serverTimeOffset;

    public static TimeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public long getServiceTime() {
        LogUtil.printDebug(TAG, "getServiceTime isServerTime = " + isServerTime);
        if (!isServerTime) {
            return System.currentTimeMillis();
        }
        long serviceTime = serverTimeOffset + SystemClock.elapsedRealtime();
        LogUtil.printDebug(TAG, "getServiceTime serviceTime = " + serviceTime);
        return serviceTime;
    }

    public long initServerTime(final long lastServiceTime) {
        // A timestamp of zero or less switches back to device time and is returned unchanged.
        if (lastServiceTime <= 0) {
            isServerTime = false;
            return lastServiceTime;
        }
        // For example, server time 1000000 at elapsedRealtime 400 gives an offset of 999600, so 50
        // ms later the result is 1000050. Because elapsedRealtime is monotonic, changes to the
        // device clock do not move the estimate.
        serverTimeOffset = lastServiceTime - SystemClock.elapsedRealtime();
        isServerTime = true;
        LogUtil.printDebug(TAG, "initServerTime lastServiceTime = " + lastServiceTime);
        return lastServiceTime;
    }

    private TimeManager() {
    }

    private static class InstanceHolder {
        private static final TimeManager INSTANCE = new TimeManager();
    }
}
