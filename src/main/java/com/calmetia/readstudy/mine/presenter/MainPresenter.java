package com.calmetia.readstudy.mine.presenter;

import com.calmetia.readstudy.main.mine.contract.TabMineContract;
import com.calmetia.readstudy.main.mine.model.TabMineModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * The Mine tab's presenter. Adds nothing beyond giving the base presenter a TabMineModel.
 */
public class MainPresenter extends BaseParentPresenter<TabMineContract.IView, TabMineModel> implements TabMineContract.IPresenter {

    private static String TAG = "f";

    @Override
    protected TabMineModel createModel() {
        return new TabMineModel();
    }




}
