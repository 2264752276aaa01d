/*
 * Serves a course video screen with two jobs: fetching exercise info for a task and reporting
 * study progress. createModel builds an ExerciseInfoModel and a CourseStudyModel besides the
 * CourseVideoModel it returns, so both exist only after the base class has called it. Exercise
 * results go to the view unless the presenter has been destroyed. A successful report updates a
 * task status through CourseReportUtils, and a failed one is only logged.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.CourseVideoModel;
import com.calmetia.readstudy.course.model.ExerciseInfoModel;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.contract.CourseVideoContract;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class CourseVideoPresenter extends BaseParentPresenter<CourseVideoContract.IView, CourseVideoModel>
        implements CourseVideoContract.IPresenter {
    private CourseStudyModel reportModel;
    private ExerciseInfoModel exerciseInfoModel;

    @Override
    protected CourseVideoModel createModel() {
        exerciseInfoModel = new ExerciseInfoModel();
        reportModel = new CourseStudyModel();
        return new CourseVideoModel();
    }

    @Override
    public void loadExercisesInfo(String courseId, String lessonId, String classId, String taskId, String unitId) {
        // On failure the view shows its error layout and a toast; both branches return early once
        // the presenter is destroyed.
        exerciseInfoModel.getExerciseInfo(courseId, lessonId, classId, taskId, unitId, new DataCallBack<ExerciseInfoBean>() {
            @Override
            public void onSuccess(ExerciseInfoBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().loadExercisesInfoSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                getView().showLoadErrorLayout();
                ToastUtils.showShortText(errorMessage);
            }
        });
    }

    @Override
    public void reportTask(final CourseReportInfo reportInfo) {
        if (reportInfo == null) {
            return;
        }
        LogUtil2.debug("AiStudyLog", "CourseVideoPresenter->reportTask()");
        // Neither callback checks isDestroyed because neither touches the view, so the task status
        // is written even after the screen has closed.
        reportModel.reportStudy(reportInfo, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                int isFinishTask = reportInfo.getIsTaskDone();
                // Any value other than 1, such as 0 or 2, is stored as status 0, so the saved
                // status is strictly binary.
                int taskState = (isFinishTask == 1) ? 1 : 0;
                LogUtil2.debug("AiStudyLog", "CourseVideoPresenter->reportTask()&onSuccess()"
                    + " isFinishTask=" + isFinishTask + " taskState=" + taskState);
                CourseReportUtils.setTaskStatus(reportInfo.getExerciseId(), taskState);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtil2.warn("AiStudyLog", "CourseVideoPresenter->reportTask()&onError() "
                    + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
            }
        });
    }
}
