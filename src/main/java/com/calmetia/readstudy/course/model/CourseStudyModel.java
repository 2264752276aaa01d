/*
 * Reports a finished exercise or lesson step to the server and retries failed reports a bounded
 * number of times. reportStudy resets the shared failure counter and starts doReport, which builds
 * the request from only the fields that are set. On failure, doReport notifies the callback and,
 * when retrying is allowed, calls retryReport. retryReport counts the failure and calls doReport
 * again until the limit is passed. On success, a marker is stored in the in-memory parameter cache
 * before the callback runs.
 */
package com.calmetia.readstudy.course.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

public class CourseStudyModel extends BaseParentModel {

    private static final String TAG = "CourseStudyModel";
    /**
     * 答题上报失败的最大重试次数
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Failures in the current report chain; shared by every report sent through this instance and
     * reset only by reportStudy.
     */
    private int reportErrorCount;

    /**
     * Entry point for a new report: starts counting from zero and enables retries.
     */
    public void reportStudy(CourseReportInfo reportInfo, final DataCallBack<ExerciseInfoBean> dataCallBack) {
        reportErrorCount = 0;
        doReport(reportInfo, true, dataCallBack);
    }

    public void doReport(final CourseReportInfo reportInfo, final boolean isSendLogWhenErr, final DataCallBack<ExerciseInfoBean> dataCallBack) {
        // A null report is dropped without calling the callback at all.
        if (null == reportInfo) {
            return;
        }
        String url = HostConfig.getInstance().getApiHost() + "/learn/exercise/report/v1.3";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        if (reportInfo.getExtraData() != null) {
            // Extra data is sent as one JSON string parameter rather than as separate fields.
            String extra = JSON.toJSONString(reportInfo.getExtraData());
            LogUtil.logDebug(TAG, "extra:" + extra);
            params.put("extraData", extra);
        }
        // Null or empty text ids are left out of the request.
        if (!TextUtils.isEmpty(reportInfo.getCourseId())) {
            params.put("courseId", reportInfo.getCourseId());
        }

        if (!TextUtils.isEmpty(reportInfo.getLessonId())) {
            params.put("lessonId", reportInfo.getLessonId());
        }
        if (!TextUtils.isEmpty(reportInfo.getClassId())) {
            params.put("classId", reportInfo.getClassId());
        }
        if (!TextUtils.isEmpty(reportInfo.getUnitId())) {
            params.put("unitId", reportInfo.getUnitId());
        }
        if (!TextUtils.isEmpty(reportInfo.getExerciseId())) {
            params.put("exerciseId", reportInfo.getExerciseId());
        }
        if (!TextUtils.isEmpty(reportInfo.getExerciseType())) {
            params.put("exerciseType", reportInfo.getExerciseType());
        }
        // Numeric fields use -1 as not set: a score of 0 is sent, a score of -1 is left out.
        if (reportInfo.getPageId() != -1) {
            params.put("pageId", reportInfo.getPageId());
        }
        if (reportInfo.getSort() != -1) {
            params.put("sort", reportInfo.getSort());
        }
        if (reportInfo.getScore() != -1) {
            params.put("score", reportInfo.getScore());
        }
        if (reportInfo.getDuration() != -1) {
            params.put("duration", reportInfo.getDuration());
        }
        if (reportInfo.getIsTaskDone() != -1) {
            params.put("isTaskDone", reportInfo.getIsTaskDone());
        }
        if (reportInfo.getIsLessonDone() != -1) {
            params.put("isLessonDone", reportInfo.getIsLessonDone());
        }
        if (reportInfo.getCourseStatus() != -1) {
            params.put("courseStatus", reportInfo.getCourseStatus());
        }
        if (reportInfo.getReportType() != -1) {
            params.put("reportType", reportInfo.getReportType());
        }
        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<ExerciseInfoBean>(ExerciseInfoBean.class) {

            @Override
            public void onDataReceived(ExerciseInfoBean bean) {
                // Stored before onSuccess, so code run from the callback can already read the
                // value.
                AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 1);
                dataCallBack.onSuccess(bean);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                // Every failed attempt still reaches onError, and only calls that allow retrying
                // start another attempt.
                if (isSendLogWhenErr) {
                    retryReport(reportInfo, dataCallBack);
                }
                dataCallBack.onError(error.getErrorCode(),error.getErrorMessage());
            }
        });
    }

    public void retryReport(CourseReportInfo reportInfo, final DataCallBack dataCallBack) {
        LogUtil.printDebug(TAG, "retry 重试 reportErrorCount = " + reportErrorCount);
        // Counts before comparing. With a limit of 3, failures one to three each start a new
        // attempt and the fourth stops, so one report makes at most four requests.
        if (++reportErrorCount > MAX_RETRY_COUNT) {
            return;
        }
        // Retries keep retrying enabled, so the chain ends only on success or at the limit.
        doReport(reportInfo, true, dataCallBack);
    }
}
