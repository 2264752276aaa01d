/*
 * Supplies a WordGameModel to the base presenter for the word game view and builds a
 * CourseStudyModel next to it in createModel. studyReport takes a CourseReportInfo and its body is
 * empty.
 */
package com.calmetia.readstudy.course.presenter;

import com.calmetia.readstudy.course.model.CourseStudyModel;
import com.calmetia.readstudy.course.model.WordGameModel;
import com.calmetia.readstudy.main.course.bean.CourseReportInfo;
import com.calmetia.readstudy.main.course.contract.WordGameContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class WordGamePresenter extends BaseParentPresenter<WordGameContract.IView, WordGameModel> implements WordGameContract.IPresenter {
    @Override
    protected WordGameModel createModel() {
        courseStudyModel = new CourseStudyModel();
        return new WordGameModel();
    }

    private static String TAG = "p";

    private CourseStudyModel courseStudyModel;


    @Override
    public void studyReport(final CourseReportInfo courseReportInfo) {
    }
}
