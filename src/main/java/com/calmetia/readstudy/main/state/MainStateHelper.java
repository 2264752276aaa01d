package com.calmetia.readstudy.main.state;

import com.quatevex.common.analytics.AnalyticsHelper;

public class MainStateHelper {


    /**
     * Only state 1 starts "main" page timing; any other value ends it.
     */
    public static void setMainState(int newState) {
        if (newState == 1) {
            AnalyticsHelper.onPageStart2("main");
        } else {
            AnalyticsHelper.onPageEnd2("main");
        }
    }
}
