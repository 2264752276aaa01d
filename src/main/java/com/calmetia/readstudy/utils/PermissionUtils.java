/*
 * Detects a vivo X9 by its model with spaces removed and lower-cased: "vivo X9" becomes "vivox9"
 * and matches, while "vivo X9Plus" does not. Any exception is logged and gives false.
 */
package com.calmetia.readstudy.utils;

import android.os.Build;

import com.quatevex.common.utils.LogUtil;

public class PermissionUtils {

    private static final String TAG = "PremissionUtils";

    public static boolean isVivoX9() {
        try {
            String model = Build.MODEL;
            model = model.replace(" ", "");
            model = model.toLowerCase();
            LogUtil.logBusinessInfo(TAG, "permission_log", "checkPermissionCompat", "model:" + model);
            return "vivox9".equals(model);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logBusinessInfo(TAG, "permission_log", "checkPermissionCompat", "Exception:" + e.getMessage());
        }
        return false;

    }
}
