/*
 * Ties together the model, view and presenter of the results tab. The presenter loads a course
 * list page or the latest course and reports back through the matching view methods. The model
 * adds nothing to IBaseParentModel.
 */
package com.calmetia.readstudy.main.results.contract;

import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * 功能：学习成果 模块契约类
 */

public interface TabResultsContract {

    /**
     * 数据层
     */
    interface IModel extends IBaseParentModel {

    }

    /**
     * 视图层
     */
    interface IView extends IBaseParentView {

        /**
         * Both view callbacks may receive null, and TabResultsFragment handles that case.
         */
        void loadIndexCourseList(HomeCourseListBean homeCourseListBean);
        void loadLatestCourseSuccess(LatestCourseBean latestCourseBean);
    }


    /**
     * 控制层
     */
    interface IPresenter extends IBaseParentPresenter {

        void loadIndexCourseList(int page);

        void loadLatestCourse();

    }
}
