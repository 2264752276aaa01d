/*
 * Declares the contract for loading audio lessons of a unit. The model method mirrors the
 * presenter's two strings and adds a DataCallBack, and the view receives the result as a
 * CourseAudioListBean.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.course.bean.audio.CourseAudioListBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface CourseAudioContract {

    interface IPresenter extends IBaseParentPresenter {

        void loadAudioLessonsData(String tidoSignStr, String unitId);
    }

    interface IView extends IBaseParentView {

        void loadAudioLessonsSuccess(CourseAudioListBean bean);
    }

    interface IModel extends IBaseParentModel {

        void loadAudioLessonsData(String tidoSignStr, String unitId, DataCallBack dataCallBack);
    }
}
