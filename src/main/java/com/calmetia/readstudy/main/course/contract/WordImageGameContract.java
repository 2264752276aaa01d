/*
 * Declares the image word game contract: the presenter loads random words by id, game type, unit
 * and task, and the view receives WordImageAnswerBean items. The model declares nothing.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.WordImageAnswerBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

import java.util.List;

public interface WordImageGameContract {
    interface IView extends IBaseParentView {
        void makeWordSuccess(List<WordImageAnswerBean> wordDataPo);
    }

    interface IPresenter extends IBaseParentPresenter {
        void loadRandWord(String id, int gameType, String unitId, String taskId);
    }

    interface IModel extends IBaseParentModel {

    }
}
