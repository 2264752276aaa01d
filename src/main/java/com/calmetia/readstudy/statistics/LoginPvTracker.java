/*
 * Times how long the login pages are shown, for page-view statistics. Each method takes a status:
 * 1 calls onPageStart with the page id, and any other value calls onPageEnd. A start should be
 * paired with an end through the same method so both calls use the same id.
 */
package com.calmetia.readstudy.statistics;

import com.quatevex.common.statistics.UmengAnalytics;
import com.calmetia.readstudy.common.statistcs.UmengContant;

/**
 * @Description 登录pv事件统计
 */
public class LoginPvTracker {
    /**
     * 登录页界面统计
     *
     * @param status 1:start;0:end
     */
    public static void trackLoginMainStatus(int status) {
        // Any value other than 1 ends the page, not only 0; passing 2, for example, calls
        // onPageEnd.
        if (status == 1) {
            UmengAnalytics.onPageStart(UmengContant.PvEvent.LOGIN_MAIN);

        } else {
            UmengAnalytics.onPageEnd(UmengContant.PvEvent.LOGIN_MAIN);
        }
    }

    /**
     * 登录页-扫码登录界面统计
     *
     * @param status 1:start;0:end
     */
    public static void trackLoginScanStatus(int status) {
        // Same status rule as trackLoginMainStatus, applied to the scan-login page id.
        if (status == 1) {
            UmengAnalytics.onPageStart(UmengContant.PvEvent.LOGIN_SCAN);

        } else {
            UmengAnalytics.onPageEnd(UmengContant.PvEvent.LOGIN_SCAN);
        }
    }
}
