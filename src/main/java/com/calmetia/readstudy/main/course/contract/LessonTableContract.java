/*
 * Defines the unit-loading contract. Presenter and model take course and class ids, and the model
 * answers through a DataCallBack. The view has only a success callback, which receives the units
 * bean.
 */
package com.calmetia.readstudy.main.course.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.readstudy.main.course.bean.UnitsListBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface LessonTableContract {

    interface IPresenter extends IBaseParentPresenter {

        void getUnits(String courseId, String classId);

    }

    interface IView extends IBaseParentView {

        void getUnitsSuccess(UnitsListBean bean);

    }

    interface IModel extends IBaseParentModel {

        void getUnits(String courseId, String classId, DataCallBack dataCallBack);

    }
}
