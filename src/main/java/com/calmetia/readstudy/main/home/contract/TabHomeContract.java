/*
 * Declares the home tab's view, presenter and model roles. Each of the presenter's two load calls
 * asks for data, and the answer returns to the view as a HomeCourseListBean through the view
 * method with the same name. IModel adds no methods of its own.
 */
package com.calmetia.readstudy.main.home.contract;

import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface TabHomeContract {

    interface IView extends IBaseParentView {

        /**
         * 获取主页课程
         * @param bean  列表
         */
        void loadIndexCourseList(HomeCourseListBean bean);

        /**
         * 获取优惠课程列表。
         * @param bean  优惠列表
         */
        void loadPreferentialList(HomeCourseListBean bean);
    }

    /**
     * TabHomeFragment calls loadIndexCourseList with type 0.
     */
    interface IPresenter extends IBaseParentPresenter {

        /**
         * 获取主页课程
         * @param type 课程类型
         */
        void loadIndexCourseList(int type);

        /**
         * 获取优惠课程列表。
         */
        void loadPreferentialList();
    }

    interface IModel extends IBaseParentModel {

    }

}
