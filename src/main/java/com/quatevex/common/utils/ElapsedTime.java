/*
 * Measures elapsed milliseconds against a tick from currentTick. On API 17 and later a tick is
 * SystemClock.elapsedRealtimeNanos, scaled by timeScale 1e-6. Otherwise it is wall-clock
 * milliseconds with scale 1, so ticks must come from currentTick on the same device.
 */
package com.quatevex.common.utils;

import android.annotation.TargetApi;
import android.os.SystemClock;

public class ElapsedTime {
    private static final double timeScale = 17 <= android.os.Build.VERSION.SDK_INT ? 1D / Math.pow(10, 6) : 1;

    private ElapsedTime() {
    }

    public static double getElapsedMillis(long tick) {
        return (double) (currentTick() - tick) * timeScale;
    }

    @TargetApi(17)
    public static long currentTick() {
        if (17 <= android.os.Build.VERSION.SDK_INT) {
            return SystemClock.elapsedRealtimeNanos();
        } else {
            return System.currentTimeMillis();
        }
    }

    public static void logElapsed(String tag, long from) {
        LogUtil.logDebug(tag, " in " + getElapsedMillis(from) + "ms");
    }
}
