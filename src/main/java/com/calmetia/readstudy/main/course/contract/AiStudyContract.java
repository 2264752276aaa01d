/*
 * Declares the contract for loading an AI exercise list. The model's method takes the presenter's
 * four strings plus a DataCallBack, so a presenter can forward its arguments unchanged, and the
 * view receives the resulting AiExerciseList through loadExercisesListSuccess.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.course.bean.AiExerciseList;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface AiStudyContract {
    interface IPresenter extends IBaseParentPresenter {
        void loadExercisesList(String courseId, String taskId, String taskType, String extra);
    }

    interface IModel extends IBaseParentModel {
        void loadExercisesList(String courseId, String taskId, String taskType, String extra, DataCallBack dataCallBack);
    }

    interface IView extends IBaseParentView {
        void loadExercisesListSuccess(AiExerciseList exerciseList);
    }
}
