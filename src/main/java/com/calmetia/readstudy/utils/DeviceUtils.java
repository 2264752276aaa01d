/*
 * Static device checks: a Meizu manufacturer test and an Android 10 (API 29) or later test.
 */
package com.calmetia.readstudy.utils;

import android.os.Build;

public class DeviceUtils {
    /**
     * 手机的厂商
     */
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();

    public static boolean isMeizu() {
        if (MANUFACTURER.contains("meizu")) {
            return true;
        }
        return false;
    }

    public static boolean isAndroidQOrLater() {
        return android.os.Build.VERSION.SDK_INT >= 29;
    }
}
