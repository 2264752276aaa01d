/*
 * Presenter for the home tab that forwards two course-list requests to CourseModel and passes each
 * result to the view. Both callbacks return early once the presenter is destroyed; an index-list
 * error shows a toast and logs a warning, while a preferential-list error is dropped without
 * notice. homeCourseRepository is created in createModel, so both loads need that to have run.
 */
package com.calmetia.readstudy.main.home.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.e.model.CourseModel;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.contract.TabHomeContract;
import com.calmetia.readstudy.main.home.model.TabHomeModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

public class TabHomePresenter extends BaseParentPresenter<TabHomeContract.IView, TabHomeModel> implements TabHomeContract.IPresenter {

    /**
     * Assigned in createModel rather than in a constructor.
     */
    private CourseModel homeCourseRepository; //主页课程的仓库

    @Override
    public void loadIndexCourseList(int modelType) {
        // modelType is passed to the repository unchanged.
        homeCourseRepository.loadIndexCourseList(modelType, new DataCallBack<HomeCourseListBean>() {
            @Override
            public void onSuccess(HomeCourseListBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().loadIndexCourseList(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showShortText(errorMessage);
                LogUtil2.warn("main_tag", "TabHomePresenter->loadIndexCourseList()&onError()  errorCode=" + errorCode + " errorMessage=" + errorMessage);
            }
        });

    }


    @Override
    public void loadPreferentialList() {
        homeCourseRepository.loadPreferentialList(new DataCallBack<HomeCourseListBean>() {
            @Override
            public void onSuccess(HomeCourseListBean data) {
                if (isDestroyed()) {
                    return;
                }
                getView().loadPreferentialList(data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // No toast and no view callback, so the view keeps whatever it showed before.
                if (isDestroyed()) {
                    return;
                }
            }
        });
    }

    @Override
    protected TabHomeModel createModel() {
        homeCourseRepository = new CourseModel();
        return new TabHomeModel();
    }
}
