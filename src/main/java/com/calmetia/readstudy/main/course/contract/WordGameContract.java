/*
 * Declares the word game contract, whose presenter only sends a study report; the view and model
 * add nothing to their base interfaces.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface WordGameContract {
    interface IView extends IBaseParentView {

    }

    interface IPresenter extends IBaseParentPresenter {
        void studyReport(CourseReportInfo courseReportInfo);
    }

    interface IModel extends IBaseParentModel {

    }
}
