/*
 * Declares the home page's model, view and presenter interfaces, each only extending its base
 * parent interface and adding nothing.
 */
package com.calmetia.readstudy.main.contract;

import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentPresenter;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;

/**
 * desc : 首页
 *
 */
public interface MainContract {

    interface IModel extends IBaseParentModel {
    }

    interface IView extends IBaseParentView {
    }

    interface IPresenter extends IBaseParentPresenter {
    }

}
