/*
 * Declares the balloon word game contract: the presenter loads random words by id, game type, unit
 * and task. The view gets WordGameBean items plus a separate size value, and the model declares
 * nothing.
 */
package com.calmetia.readstudy.main.course.contract;

import com.calmetia.readstudy.main.course.bean.WordGameBean;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

import java.util.List;

public interface WordBalloonGameContract {
    interface IView extends IBaseParentView {
        void makeWordSuccess(List<WordGameBean> wordDataPo, int size);
    }

    interface IPresenter extends IBaseParentPresenter {
        void loadRandWord(String id, int gameType, String unitId, String taskId);
    }

    interface IModel extends IBaseParentModel {

    }
}
