/*
 * Pairs a presenter that takes a new name with a view callback that has no arguments and runs when
 * the change succeeds. No failure callback is declared, and the model role adds nothing to its
 * base.
 */
package com.calmetia.readstudy.main.mine.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface ChangeTrueNameContract {

    interface IChangeTrueNameView extends IBaseParentView{
        //修改昵称成功
        void changeNickNameSuccess();
    }

    interface IChangeTrueNamePresenter extends IBaseParentPresenter{

        void changeNickName(String name);
    }

    interface IChangeTrueNameModel extends IBaseParentModel{}
}
