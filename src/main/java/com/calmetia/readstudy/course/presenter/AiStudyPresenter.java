/*
 * Loads the exercise list for one course unit through the AiStudyModel built by createModel and
 * hands the result to the view, logging each step under the "AiStudyLog" tag. Results that arrive
 * after the presenter is destroyed are dropped. Failures are logged with their code and shown as a
 * toast instead of reaching the view.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.AiStudyModel;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;
import com.calmetia.readstudy.main.course.contract.AiStudyContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class AiStudyPresenter extends BaseParentPresenter<AiStudyContract.IView, AiStudyModel> implements AiStudyContract.IPresenter {
    private static String logTag2 = "AiStudyLog";

    @Override
    protected AiStudyModel createModel() {
        return new AiStudyModel();
    }

    @Override
    public void loadExercisesList(String courseId, String lessonId, String classId, String unitId) {
        LogUtil2.debug(logTag2, "AiStudyPresenter->loadExercisesList()  courseId=" + courseId
                + " lessonId=" + lessonId + " classId=" + classId + " unitId=" + unitId);
        // All four ids are passed to the model exactly as given; none of them is checked for null
        // or empty here.
        getModel().loadExercisesList(courseId, lessonId, classId, unitId, new DataCallBack<AiExerciseList>() {
            @Override
            public void onSuccess(AiExerciseList data) {
                if (isDestroyed()) {
                    return;
                }
                LogUtil2.debug(logTag2, "AiStudyPresenter->loadExercisesList()&onSuccess()");
                getView().loadExercisesListSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                // The numeric errorCode appears only in this log line; the toast shows just the
                // message text.
                LogUtil2.debug(logTag2, "AiStudyPresenter->loadExercisesList()&onError()"
                    + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
                ToastUtils.showShortText(errorMessage);
            }
        });
    }
}
