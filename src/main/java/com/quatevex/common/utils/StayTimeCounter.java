/*
 * Sums foreground time in milliseconds, with an onResumeTime of 0 meaning not running.
 * recordResume marks a start and recordPause adds the elapsed time and clears the mark.
 * getStayTime adds the time so far and restarts the mark, so nothing counts twice. Example: resume
 * at 1000, read at 1500 gives 500, pause at 1800 gives 800.
 */
package com.quatevex.common.utils;

/**
 * 
 * 描述: 停留时间统计计时器，用于统计onResume到onPause之间应用在前台的时间
 */
public class StayTimeCounter {
    private long onResumeTime = 0; // 界面开始点
    private long stayTime     = 0; // 停留时间

    public long getStayTime() {
        // 界面尚未进入onResume时，直接返回已累计的停留时间
        if (0 == onResumeTime) {
            return stayTime;
        }

        stayTime += System.currentTimeMillis() - onResumeTime;
        LogUtil.logDebug("StayTimeCount", "getStayTime() stayTime=" + stayTime);
        // 重置计时起点，避免下次重复累计
        onResumeTime = System.currentTimeMillis();
        return stayTime;
    }

    public void recordPause() {
        if (0 == onResumeTime) {
            return;
        }
        stayTime += System.currentTimeMillis() - onResumeTime;
        LogUtil.logDebug("StayTimeCount", "onPause() stayTime=" + stayTime);
        onResumeTime = 0;
    }

    public void recordResume() {
        // A second call without recordPause replaces the mark, so the time since the earlier call
        // is dropped.
        onResumeTime = System.currentTimeMillis();
        LogUtil.logDebug("StayTimeCount", "onResume() onResumeTime=" + onResumeTime);
    }

    public void resetStayTime() {
        stayTime = 0;
    }
}
