/*
 * A process-wide singleton that owns one Report per task ID and page. It starts them, combines
 * their states into a per-task status, and retries failed pages. It is the listener for every
 * Report, turning each outcome into a ReportObserver notification with code 200 for success or 999
 * for failure. Each notification comes right after activating the observer list, so every outcome
 * is delivered once. Starting a new report for an existing task and page cancels the old Report,
 * so only the newest one's callbacks can reach observers.
 */
package com.calmetia.readstudy.main.course.manager;

import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil2;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScoreReportManager implements Report.OnReportListener {
    private static volatile ScoreReportManager instance;
    /**
     * Maps task ID to page to Report. The outer map is concurrent, while the inner per-page maps
     * are plain HashMaps.
     */
    private final Map<String, Map<Integer, Report>> reportMap = new ConcurrentHashMap<>();
    private final ReportObserverList observerList = new ReportObserverList();

    private ScoreReportManager() {
    }

    /**
     * Double-checked locking. The instance field is volatile, so a thread that sees it non-null
     * also sees a fully built manager.
     */
    public static ScoreReportManager getInstance() {
        if (instance == null) {
            synchronized (ScoreReportManager.class) {
                if (instance == null) {
                    instance = new ScoreReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报
     *
     * @param taskId   作业ID
     * @param page     页码
     * @param from     1:翻页上报 2:点击退出上报
     * @param filePath 录音文件路径
     * @param scoreReportInfo 上报参数
     */
    public void report(String taskId, Integer page, int from, String filePath,
                       CourseReportInfo scoreReportInfo) {

        LogUtil2.debug("AiStudyLog","ScoreReportManager->report() "
                + " taskId="+taskId
                + " page="+page
                + " from="+from
                + " filePath="+filePath);

        // A null info or empty task ID is dropped without any observer notification.
        if (null == scoreReportInfo) {
            return;
        }
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        LogUtil2.info("AiStudyLog","ScoreReportManager->report() "
                + " isLessonDone="+scoreReportInfo.getIsLessonDone()+ " isTaskDone="+scoreReportInfo.getIsTaskDone());


        try {
            if (reportMap.containsKey(taskId)) {
                Map<Integer, Report> pageMap = reportMap.get(taskId);
                // Covers a task key that is present but maps to null. The put below stores the new
                // map.
                if (pageMap == null) {
                    pageMap = new HashMap<>();
                }
                Report report;
                if (pageMap.containsKey(page)) {
                    // 将原来取消
                    report = pageMap.get(page);
                    // Cancelling means any late callbacks from the old Report are ignored, so its
                    // outcome is never reported.
                    report.cancel();
                }
                // 开始新的上报
                report = new Report();
                pageMap.put(page, report);
                reportMap.put(taskId, pageMap);
                report.start(scoreReportInfo, filePath, taskId, page, from, ScoreReportManager.this);
            } else {
                Map<Integer, Report> pageMap = new HashMap<>();
                Report report = new Report();
                pageMap.put(page, report);
                reportMap.put(taskId, pageMap);
                report.start(scoreReportInfo, filePath, taskId, page, from, ScoreReportManager.this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.errorWithThrowable("AiStudyLog","ScoreReportManager->report()",e);
        }
    }

    /**
     * 取消作业上报
     *
     * @param taskId 作业ID
     */
    public void cancelReport(String taskId) {
        LogUtil2.debug("AiStudyLog","ScoreReportManager->cancelReport() "
        + " taskId="+taskId);
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // The task key stays in the map with an empty page map. After this, getReportStatus
        // returns 0 and retry reports an error.
        if (!reportMap.containsKey(taskId)) {
            return;
        }
        Map<Integer, Report> map = reportMap.get(taskId);
        if (map == null || map.isEmpty()) {
            return;
        }

        for (Report report : map.values()) {
            report.cancel();
        }
        map.clear();
    }

    /**
     * 获取作业的上报状态
     *
     * @param taskId 作业ID
     * @return 0:无上报记录 1:(某页)正在上报中 2:(某页)上报失败 3:全部页面上报成功
     */
    public int getReportStatus(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return 0;
        }

        // A status of 1 wins at once and ends the loop. A 2 sticks unless a later page is 1. Any
        // other status sets 3 only if nothing was seen yet. For example, pages 3, 2, 3 give 2, and
        // pages 2, 1 give 1.
        int status = 0;
        if (reportMap.containsKey(taskId)){
            // 有上报记录
            Map<Integer, Report> map = reportMap.get(taskId);
            if (map != null && !map.isEmpty()) {
                for (Report report : map.values()) {
                    if (report.getStatus() == 2){
                        status = 2;
                    } else if (report.getStatus() == 1) {
                        status = 1;
                        break;
                    } else if (status == 0){
                        status = 3;
                    }
                }
            }
        }
        LogUtil2.debug("AiStudyLog","ScoreReportManager->getReportStatus()"
                 + "  taskId="+taskId
                 +" status="+status);
        return status;
    }

    /**
     * 重试某一页的上报
     *
     * @param taskId 作业ID
     * @param page   页码
     * @param from   1:翻页上报 2:点击退出上报 3:页面上重试上报
     */
    public void retry(String taskId, Integer page, int from){
        LogUtil2.debug("AiStudyLog","ScoreReportManager->retry()"
                + "  taskId="+taskId
                + " page="+page
                + " from="+from
        );
        try {
            // 无重试记录时，直接返回失败
            if (!reportMap.containsKey(taskId)){
                onReportError(taskId, page, from);
                return;
            }
            Map<Integer, Report> pageMap = reportMap.get(taskId);
            if (pageMap == null || pageMap.isEmpty()) {
                onReportError(taskId, page, from);
                return;
            }
            if (pageMap.containsKey(page)) {
                Report report = pageMap.get(page);
                report.retry(from);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.errorWithThrowable("AiStudyLog","ScoreReportManager->retry()",e);
        }
    }

    /**
     * 重试全部页面的上报
     *
     * @param taskId 作业ID
     * @param from   1:翻页上报 2:点击退出上报 3:页面上重试上报
     */
    public void retryAllPage(String taskId, int from) {

        LogUtil2.debug("AiStudyLog","ScoreReportManager->retryAllPage()"
                + " taskId="+taskId
                + " from="+from
        );
        // The page value sent to observers when the failure concerns the whole task rather than
        // one page.
        final int PAGE_ALL = -99;
        try {
            // 无重试记录时，直接返回失败
            if (!reportMap.containsKey(taskId)){
                onReportError(taskId, PAGE_ALL, from);
                return;
            }
            Map<Integer, Report> pageMap = reportMap.get(taskId);
            if (pageMap == null || pageMap.isEmpty()) {
                onReportError(taskId, PAGE_ALL, from);
                return;
            }
            for (Report report : pageMap.values()) {
                // Only failed page-turn reports are retried; exit reports and reports in progress
                // are left alone. retry overwrites from, so a page retried with from 3 is skipped
                // by later calls.
                if (report.getStatus() == 2 && report.getFrom() == 1) {
                    report.retry(from);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.errorWithThrowable("AiStudyLog","ScoreReportManager->retry()",e);
        }
    }

    /**
     * Exceptions from registration are swallowed, so callers never see them.
     */
    public void addObserver(ReportObserver reportObserver) {
        try {
            observerList.add(reportObserver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeObserver(ReportObserver reportObserver) {
        try {
            observerList.unregister(reportObserver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReportError(String taskId, int page, int from) {
        // The list must be active for notifyObservers to deliver, and delivery clears the flag, so
        // each report outcome is sent once.
        observerList.activate();
        observerList.notifyObservers(taskId, page, from, 999, "");
    }

    @Override
    public void onReportSuccess(String taskId, int page, int from) {
        observerList.activate();
        observerList.notifyObservers(taskId, page, from, 200, "");
    }
}
