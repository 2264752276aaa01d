package com.calmetia.readstudy.mine.presenter;

import com.calmetia.readstudy.main.contract.MainContract;
import com.calmetia.readstudy.main.course.contract.TabCourseContract;
import com.calmetia.readstudy.main.mine.model.TabMineModel;
import com.calmetia.readstudy.readstudybase.presenter.BaseParentPresenter;

/**
 * Adds nothing beyond giving the base presenter a TabMineModel.
 */
public class MainPresenter extends BaseParentPresenter<TabCourseContract.IView, TabMineModel> implements MainContract.IPresenter {

    private static String TAG = "f";

    @Override
    protected TabMineModel createModel() {
        return new TabMineModel();
    }




}
