package com.calmetia.readstudy.readstudybase.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * the base contract.
 */

public interface BaseParentContract {

    /**
     * 基础View接口
     */
    interface IView extends IBaseParentView{

    }

    /**
     * 基础presenter
     */
    interface Presenter extends IBaseParentPresenter{

    }

    /**
     * 基础model
     */
    interface Model extends IBaseParentModel{

    }
}
