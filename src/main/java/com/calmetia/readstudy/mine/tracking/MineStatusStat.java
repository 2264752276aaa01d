/*
 * Marks pages of the Mine section as started or ended in Umeng page tracking, with one method for
 * each page name.
 */
package com.calmetia.readstudy.mine.tracking;

import com.quatevex.common.statistics.UmengAnalytics;

/**
 * 我的模块的所在页面
 */
public class MineStatusStat {

    /**
     * 我的
     */
    public static void setMineStatus(int status) {
        // Only status 1 starts the page; any other value, such as 0 or -1, ends it. The three
        // methods below follow the same rule, so each start needs a later call with a value other
        // than 1 to close that page.
        if (status == 1) {
            UmengAnalytics.onPageStart("my");
        } else {
            UmengAnalytics.onPageEnd("my");
        }
    }

    /**
     * 家庭成员界面
     */
    public static void setFamilyStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("my_family");
        } else {
            UmengAnalytics.onPageEnd("my_family");
        }
    }

    /**
     * 宝贝信息界面
     */
    public static void setInfoStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("my_info");
        } else {
            UmengAnalytics.onPageEnd("my_info");
        }
    }

    /**
     * 设置页面
     */
    public static void setSettingStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("my_set");
        } else {
            UmengAnalytics.onPageEnd("my_set");
        }
    }

}
