/*
 * Defines the lesson-list contract between screen, presenter and model. The presenter and the
 * model both take course, class and unit ids, and the model reports through a DataCallBack. The
 * view receives either the row beans with a has-more flag or an error code and message.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

import java.util.List;

public interface LessonFragmentContract {

    interface IPresenter extends IBaseParentPresenter {

        void loadLessonList(String courseId, String classId, String unitId);

    }

    interface IView extends IBaseParentView {

        void onLoadLessonListSuccess(List<BaseBean> list, boolean hasMore);

        void onLoadLessonListFail(int errCode, String errMsg);

    }

    interface IModel extends IBaseParentModel {

        void loadLessonList(String courseId, String classId, String unitId, DataCallBack dataCallBack);

    }
}
