/*
 * Declares the interest-ask contract, whose presenter only reports a task; the view and model add
 * nothing to their base interfaces.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface InterestAskContract {
    interface IView extends IBaseParentView {

    }

    interface IPresenter extends IBaseParentPresenter {
        void reportTask(CourseReportInfo courseReportInfo);
    }

    interface IModel extends IBaseParentModel {

    }
}
