/*
 * Declares the contract for starting story reading: the presenter loads exercise info from course,
 * unit, task, type and extra strings, and the view receives an ExerciseInfoBean. The model
 * declares no methods.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface StoryReadStartContract {

    interface IView extends IBaseParentView {
        void loadExercisesInfoSuccess(ExerciseInfoBean exerciseInfo);
    }

    interface IPresenter extends IBaseParentPresenter {
        void loadExercisesInfo(String courseId, String unitId, String taskId, String type, String extra);
    }

    interface IModel extends IBaseParentModel {

    }
}
