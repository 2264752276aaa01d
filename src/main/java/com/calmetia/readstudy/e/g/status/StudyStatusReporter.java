/*
 * Maps a study status to an analytics page event: 1 starts the "study" page, and any other value
 * ends it.
 */
package com.calmetia.readstudy.e.g.status;

import com.quatevex.common.statistics.UmengAnalytics;

/**
 * 学习状态上报
 */
public class StudyStatusReporter {

    /**
     * 状态为 1 时上报 "study" 页面开始，否则上报页面结束
     * @param status
     */
    public static void reportStatus(int status) {
        if (status == 1) {
            UmengAnalytics.onPageStart("study");
        } else {
            UmengAnalytics.onPageEnd("study");
        }
    }
}
