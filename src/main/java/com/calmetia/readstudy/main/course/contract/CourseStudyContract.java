/*
 * Declares empty presenter, view and model interfaces for course study; implementations have only
 * what the base interfaces define.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface CourseStudyContract {

    interface IPresenter extends IBaseParentPresenter {

    }

    interface IView extends IBaseParentView {

    }

    interface IModel extends IBaseParentModel {

    }
}
