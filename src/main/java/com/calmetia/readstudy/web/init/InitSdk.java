/*
 * Holds the shared log tag and a start flag; initFirstOrder only logs that flag and does not
 * change it.
 */
package com.calmetia.readstudy.web.init;

import com.quatevex.common.utils.LogUtil;

public class InitSdk {

    public static final String LOG_TAG = "InitSDK";

    public static boolean initStarted = false;

    public static void initFirstOrder() {
        LogUtil.printError(LOG_TAG, "InitSDK initFirstOrder() start init = " + initStarted);
        LogUtil.printError(LOG_TAG, "InitSDK initFirstOrder() end ");
    }
}
