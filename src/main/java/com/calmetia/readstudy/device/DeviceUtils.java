/*
 * Static checks on the running device: a lower-cased manufacturer substring match, and whether the
 * platform API level is Q or newer.
 */
package com.calmetia.readstudy.device;

import android.os.Build;

public class DeviceUtils {

    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    public static boolean isMeizu() {
        if (manufacturer.contains("meizu")) {
            return true;
        }
        return false;
    }

    public static boolean isAndroidQ(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

}
