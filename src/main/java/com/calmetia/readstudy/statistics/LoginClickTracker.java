/*
 * Records clicks on the login page. Each static method sends one event id from UmengContant.Event
 * to UmengAnalytics.onEvent, using the app context from Core.
 */
package com.calmetia.readstudy.statistics;

import com.quatevex.common.Core;
import com.quatevex.common.statistics.UmengAnalytics;
import com.calmetia.readstudy.common.statistcs.UmengContant;

/**
 * @Description 登录点击事件统计
 */
public class LoginClickTracker{
    /**
     * 扫码登录点击
     */
    public static void trackScanClick() {
        UmengAnalytics.onEvent(Core.getContext(), UmengContant.Event.LOGIN_SCAN_CLICK);

    }

    /**
     * 登录页微信授权点击
     */
    public static void trackWechatClick() {
        UmengAnalytics.onEvent(Core.getContext(), UmengContant.Event.LOGIN_WECHAT_CLICK);
    }
}
