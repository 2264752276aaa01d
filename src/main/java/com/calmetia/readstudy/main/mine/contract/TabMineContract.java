/*
 * Declares empty view, presenter and model roles for the Mine tab. Implementing them ties a class
 * to the base interfaces and adds no methods of its own.
 */
package com.calmetia.readstudy.main.mine.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

public interface TabMineContract {

    interface IModel extends IBaseParentModel {

    }

    interface IView extends IBaseParentView {

    }

    interface IPresenter extends IBaseParentPresenter {

    }
}
