package com.calmetia.readstudy.utils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.readstudybase.http.HostConfig;

public class ApiTestUtils {
    /**
     * Logs HostConfig's getApiHost value under the TestAPI tag.
     */
    public static void printApiInfo() {
        LogUtil.printInfo("TestAPI", HostConfig.getInstance().getApiHost());
    }
}
