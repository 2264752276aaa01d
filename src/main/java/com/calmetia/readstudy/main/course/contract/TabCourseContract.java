/*
 * Declares the course tab contract for loading the latest course and the user's course list
 * filtered by status and type. Only getMyCourseList has a model counterpart with a DataCallBack.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.main.home.bean.LatestCourseBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

import java.util.List;

public interface TabCourseContract {
    interface IPresenter extends IBaseParentPresenter {
        void loadLatestCourse();

        void getMyCourseList(int courseStatus, String type);
    }

    interface IModel extends IBaseParentModel {
        void getMyCourseList(int courseStatus, String type, final DataCallBack dataCallBack);
    }

    interface IView extends IBaseParentView {
        void loadLatestCourseSuccess(LatestCourseBean data);

        void onMyCourseSuccess(List<BaseBean> list);

        /**
         * The only failure callback in this contract, passing a code and message when the course
         * list load fails.
         */
        void onMyCourseFail(int code, String msg);
    }
}
