/*
 * Declares the mouse word game contract: the presenter loads random words by id, unit and task,
 * with no game type argument. The view gets WordGameBean items plus a size value.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

import java.util.List;

public interface WordMouseGameContract {
    interface IView extends IBaseParentView {
        void makeWordSuccess(List<WordGameBean> wordDataPo, int size);
    }

    interface IPresenter extends IBaseParentPresenter {
        void loadRandWord(String id, String unitId, String taskId);
    }

    interface IModel extends IBaseParentModel {

    }
}
