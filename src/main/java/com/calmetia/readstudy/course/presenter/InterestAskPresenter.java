/*
 * Presenter for an interest-question screen. createModel returns an InterestAskModel and also
 * stores a CourseStudyModel in reportModel, while reportTask accepts a report and, as noted there,
 * sends nothing.
 */
package com.calmetia.readstudy.course.presenter;

import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.InterestAskModel;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.contract.InterestAskContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class InterestAskPresenter extends BaseParentPresenter<InterestAskContract.IView, InterestAskModel>
        implements InterestAskContract.IPresenter {
    private CourseStudyModel reportModel;
    private static String logTag6 = "g";

    @Override
    protected InterestAskModel createModel() {
        reportModel = new CourseStudyModel();
        return new InterestAskModel();
    }

    @Override
    public void reportTask(final CourseReportInfo reportInfo) {
        // No report is sent from this presenter.
    }
}
