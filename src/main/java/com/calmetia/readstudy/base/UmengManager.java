/*
 * Sets up Umeng analytics in two steps. preInitUmeng always runs and clears the initialized flag.
 * initUmeng then does the full init only after the user notice has been checked, and at most once
 * until the flag is cleared again.
 */
package com.calmetia.readstudy.base;

import android.content.Context;
import android.util.Log;

import com.calmetia.readstudy.userutil.LoginHelper;
import com.umeng.commonsdk.UMConfigure;

public class UmengManager {

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static boolean initialized = false;

    /**
     * Initialize umeng
     *
     * @param context
     */
    public static void initUmeng(Context context) {
        boolean checkUserNotice = LoginHelper.isUserNoticeChecked();
        Log.d("AppLauncher", "UmengInit->init() isCheckUserNotice=" + checkUserNotice + " isInit=" + initialized);
        if (checkUserNotice) {
            if (initialized) {
                return;
            }
            // The flag is set before UMConfigure.init, so a repeat call returns early from this
            // point on.
            initialized = true;
            //此时已经同意隐私政策和用户协议，可以调用同意隐私相关接口
            UMConfigure.init(context, UMENG_APP_KEY, "", UMConfigure.DEVICE_TYPE_PHONE, "");


        }

    }

    public static void preInitUmeng(Context context) {
        initialized = false;
        UMConfigure.preInit(context, UMENG_APP_KEY, "");
    }

}
