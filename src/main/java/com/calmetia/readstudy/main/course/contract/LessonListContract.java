/*
 * Declares the lesson list contract: loading lessons from the network or local storage and
 * fetching course price info. Model methods take a DataCallBack in place of the view callbacks,
 * and both lesson loads report through one view method.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.course.bean.course.CoursePriceBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface LessonListContract {

    interface IPresenter extends IBaseParentPresenter {
        void loadLessonList(String courseId, String unitId);

        void getCoursePriceInfo(String courseId, int priceType, int priceVersion, int from, String couponId);

        void getLessonListLocalData(String courseId);
    }

    interface IView extends IBaseParentView {

        void getCoursePriceInfoSuccess(CoursePriceBean bean);

        /**
         * isLocalData tells the view whether the list came from getLessonListLocalData or from
         * loadLessonList.
         */
        void onLoadLessonListSuccess(LessonListData lessonListData, boolean isLocalData);
    }

    interface IModel extends IBaseParentModel {
        /**
         * The model takes a businessId and source, not the presenter's courseId and unitId, so a
         * presenter must map its arguments before calling.
         */
        void loadLessonList(String businessId, String source, DataCallBack dataCallBack);

        void getCoursePriceInfo(String courseId, int priceType, int priceVersion, int from, String couponId, DataCallBack dataCallBack);

        void getLessonListLocalData(String businessId, DataCallBack dataCallBack);
    }
}
