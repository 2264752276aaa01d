package com.calmetia.readstudy.main.course.manager;

/**
 * May be called on the thread that calls ScoreReportManager.retry, not only from the message
 * handler.
 */
public interface ReportObserver {
    /**
     * 上报事件通知
     * @param taskId 作业ID
     * @param page   页码
     * @param from   1:翻页上报 2:点击退出上报
     * @param resultCode 200:上报成功  999:上报失败
     * @param resultMsg  上报失败原因
     */
    public void onDataChange(String taskId, int page, int from, int resultCode, String resultMsg);
}
