/*
 * Presenter for the course-study contract that adds no behavior of its own beyond what
 * BaseParentPresenter provides.
 */
package com.calmetia.readstudy.course.presenter;

import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.main.course.contract.CourseStudyContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class CourseStudyPresenter extends BaseParentPresenter<CourseStudyContract.IView, CourseStudyModel>
        implements CourseStudyContract.IPresenter {
    private static String logTag4 = "d";

}
