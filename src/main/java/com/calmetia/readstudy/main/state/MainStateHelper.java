/*
 * Maps a main-screen state to Umeng page tracking: 1 marks the "main" page as started, and any
 * other value marks it ended.
 */
package com.calmetia.readstudy.main.state;

import com.quatevex.common.statistics.UmengAnalytics;

public class MainStateHelper {


    public static void setMainState(int newState) {
        if (newState == 1) {
            UmengAnalytics.onPageStart("main");
        } else {
            UmengAnalytics.onPageEnd("main");
        }
    }
}
