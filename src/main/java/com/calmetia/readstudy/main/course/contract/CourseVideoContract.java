/*
 * Declares the course video contract: the presenter loads exercise info from five strings and
 * reports a task with a CourseReportInfo. Only the load has a view callback, and the model
 * declares no method beyond its base.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface CourseVideoContract {

    interface IPresenter extends IBaseParentPresenter {
        void loadExercisesInfo(String courseId, String unitId, String taskId, String source, String extra);

        void reportTask(CourseReportInfo courseReportInfo);
    }

    interface IModel extends IBaseParentModel {

    }

    interface IView extends IBaseParentView {
        void loadExercisesInfoSuccess(ExerciseInfoBean exerciseInfo);
    }
}
