/*
 * Reports a story-reading task and, once the report succeeds, stores locally whether the task is
 * done. reportTask sends the CourseReportInfo through the CourseStudyModel built in createModel.
 * Its success callback passes the exercise id and done flag to saveTaskState, which writes them
 * through CourseReportUtils. Errors are dropped, so local state changes only after a successful
 * report.
 */
package com.calmetia.readstudy.course.presenter;

import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.StoryReadModel;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.contract.StoryReadContract;
import com.calmetia.readstudy.main.course.utils.CourseReportUtils;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class StoryReadPresenter extends BaseParentPresenter<StoryReadContract.IView, StoryReadModel> implements StoryReadContract.IPresenter {
    private static String TAG = "l";

    @Override
    public void reportTask(final CourseReportInfo courseReportInfo) {
        if (courseReportInfo == null) {
            return;
        }
        // The returned ExerciseInfoBean is not used; only fields of the submitted report are
        // saved.
        courseStudyModel.reportStudy(courseReportInfo, new DataCallBack<ExerciseInfoBean>() {
            @Override
            public void onSuccess(ExerciseInfoBean data) {
                saveTaskState(courseReportInfo.getExerciseId(), courseReportInfo.getIsTaskDone());
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    protected StoryReadModel createModel() {
        courseStudyModel = new CourseStudyModel();
        return new StoryReadModel();
    }

    private CourseStudyModel courseStudyModel;

    /**
     * 上报成功后保存任务完成状态
     */
    public void saveTaskState(String exerciseId, int isTaskDone) {
        // Without an exercise id nothing is stored.
        if (TextUtils.isEmpty(exerciseId)) {
            return;
        }
        LogUtil.printDebug(TAG, "reportTaskState success exerciseId = " + exerciseId + ";isTaskDone = " + isTaskDone);
        // Any isTaskDone other than 1 is stored as 0; for example, both 2 and -1 save 0.
        CourseReportUtils.setTaskStatus(exerciseId, isTaskDone == 1 ? 1 : 0);
    }
}
