/*
 * Starts the X5 web core in two steps: it applies the speedy-classloader TBS setting, then begins
 * environment initialisation with a callback that only logs whether view setup succeeded. Each
 * step has its own try block, so a failure in the settings step still lets initialisation start.
 */
package com.calmetia.readstudy.web.init;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5Initializer {
    public static void initX5() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            QbSdk.initTbsSettings(map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean success) {
                    LogUtil.printInfo(InitSdk.LOG_TAG, " x5 onViewInitFinished is " + success);
                }
            };
            QbSdk.initX5Environment(Core.getContext(), cb);
            LogUtil.printInfo(InitSdk.LOG_TAG, "x5core init invoke complete");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
