/*
 * Fetches the data for the course tab: a paged course list through TabCourseModel, and the latest
 * course through the CourseModel held in repository. Both callbacks return early when
 * isDestroyed() is true. A failed latest-course request is reported through the success method
 * with null, so the view has a single entry point for that result.
 */
package com.calmetia.readstudy.course.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.course.model.TabCourseModel;
import com.calmetia.readstudy.e.model.CourseModel;
import com.calmetia.readstudy.main.course.bean.MyCourseListBean;
import com.calmetia.readstudy.main.course.contract.TabCourseContract;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class TabCoursePresenter extends BaseParentPresenter<TabCourseContract.IView, TabCourseModel> implements TabCourseContract.IPresenter {

    @Override
    public void getMyCourseList(int page, String courseId) {
        getModel().getMyCourseList(page, courseId, new DataCallBack<MyCourseListBean>() {
            @Override
            public void onSuccess(MyCourseListBean myCourseListBean) {
                if (isDestroyed()) {
                    return;
                }
                // A null response leads to no view call at all, neither success nor failure.
                if (myCourseListBean == null) {
                    return;
                }
                // Only the list from getData() is passed on; the other fields of MyCourseListBean
                // are dropped.
                getView().onMyCourseSuccess(myCourseListBean.getData());
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                getView().onMyCourseFail(code, msg);
            }
        });
    }

    @Override
    public void loadLatestCourse() {
        repository.loadLatestCourse(new DataCallBack<LatestCourseBean>() {
            @Override
            public void onSuccess(LatestCourseBean userLatestCourseBean) {
                if (isDestroyed()) {
                    return;
                }
                getView().loadLatestCourseSuccess(userLatestCourseBean);
            }

            @Override
            public void onError(int code, String msg) {
                if (isDestroyed()) {
                    return;
                }
                // The error code and message are discarded, so the view must read null as the
                // failure case.
                getView().loadLatestCourseSuccess(null);
            }
        });
    }


    /**
     * Built in createModel next to the TabCourseModel.
     */
    private CourseModel repository;

    @Override
    protected TabCourseModel createModel() {
        repository = new CourseModel();
        return new TabCourseModel();
    }


}
