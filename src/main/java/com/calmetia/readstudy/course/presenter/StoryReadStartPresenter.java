/*
 * Loads exercise info for the start screen of a story-reading task and hands it to the view.
 * loadExercisesInfo passes its five ids to the ExerciseInfoModel that createModel builds next to
 * the StoryReadStartModel. On success the bean goes to loadExercisesInfoSuccess; on error the
 * progress dialog is hidden and the message shown as a toast. Both paths do nothing once
 * isDestroyed() is true.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.course.model.ExerciseInfoModel;
import com.calmetia.readstudy.course.model.StoryReadStartModel;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.contract.StoryReadStartContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class StoryReadStartPresenter extends BaseParentPresenter<StoryReadStartContract.IView, StoryReadStartModel> implements StoryReadStartContract.IPresenter {
    private static String TAG = "m";

    @Override
    public void loadExercisesInfo(String courseId, String lessonId, String classId, String taskId, String unitId) {
        exerciseInfoModel.getExerciseInfo(courseId, lessonId, classId, taskId, unitId, new DataCallBack<ExerciseInfoBean>() {
            @Override
            public void onSuccess(ExerciseInfoBean data) {
                if (isDestroyed()) {
                    return;
                }
                // The bean is handed on as received, with no null check.
                getView().loadExercisesInfoSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                getView().hideProgressDialog();
                ToastUtils.showShortText(msg);
            }
        });
    }

    @Override
    protected StoryReadStartModel createModel() {
        exerciseInfoModel = new ExerciseInfoModel();
        return new StoryReadStartModel();
    }

    /**
     * Set only in createModel, so loadExercisesInfo depends on the models having been created
     * first.
     */
    private ExerciseInfoModel exerciseInfoModel;

}
