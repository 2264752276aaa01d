/*
 * Presenter for the results tab that requests the home course schedule and the most recent course
 * through a CourseModel, then forwards each outcome to the view. Both requests follow the same
 * pattern. On success the bean goes to the matching view method. On error the view shows its
 * load-error layout, the message is toasted and the error code is logged. Every callback checks
 * isDestroyed() first, so a reply that arrives after teardown never reaches the view.
 */
package com.calmetia.readstudy.e.g.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.e.model.CourseModel;
import com.calmetia.readstudy.e.g.model.TabResultsModel;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.main.results.contract.TabResultsContract;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class TabResultsPresenter extends BaseParentPresenter<TabResultsContract.IView,TabResultsModel> implements TabResultsContract.IPresenter {

    private CourseModel courseDataSource;

    @Override
    protected TabResultsModel createModel() {
        // The data source is created together with the model, so both load methods rely on
        // createModel() having run before they dereference courseDataSource.
        courseDataSource = new CourseModel();
        return new TabResultsModel();
    }

    /**
     * method desc 请求主页课表
     */
    @Override
    public void loadIndexCourseList(int from) {

        courseDataSource.loadIndexCourseList(from, new DataCallBack<HomeCourseListBean>() {
            @Override
            public void onSuccess(HomeCourseListBean courseListBean) {
                // The reply is asynchronous and may arrive after the screen has gone, so returning
                // here keeps getView() from being used on a destroyed presenter.
                if (isDestroyed()) {
                    return;
                }

                getView().loadIndexCourseList(courseListBean);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()){
                    return;
                }
                // Both requests share this one error layout, so this call alone does not tell the
                // view which request failed.
                getView().showLoadErrorLayout();
                ToastUtils.showShortText(errorMessage);
                LogUtil2.warn("main_tag", "TabResultsPresenter->loadIndexCourseList()&onError()" + "  errorCode=" + errorCode
                        + " errorMessage=" + errorMessage);
            }
        });
    }


    /**
     * method desc 获取最近一次有效的入读课程
     */
    @Override
    public void loadLatestCourse() {
        courseDataSource.loadLatestCourse(new DataCallBack<LatestCourseBean>() {
            @Override
            public void onSuccess(LatestCourseBean latestCourseBean) {
                if (isDestroyed()) {
                    return;
                }
                // The bean is passed on unchecked; the view receives whatever CourseModel
                // delivered, null included.
                getView().loadLatestCourseSuccess(latestCourseBean);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                // Same error path as the schedule request: the layout is switched, the message is
                // toasted and the error code is logged under main_tag.
                getView().showLoadErrorLayout();
                ToastUtils.showShortText(errorMessage);
                LogUtil2.warn("main_tag", "TabResultsPresenter->loadLatestCourse()&onError()" + "  errorCode=" + errorCode
                        + " errorMessage=" + errorMessage);
            }
        });
    }
}
