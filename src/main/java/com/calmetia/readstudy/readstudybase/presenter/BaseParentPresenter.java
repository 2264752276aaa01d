/*
 * Base presenter that creates a BaseParentModel by default and treats a missing view as destroyed;
 * its lifecycle overrides pass each call on to BasePresenter first.
 */
package com.calmetia.readstudy.readstudybase.presenter;

import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.calmetia.readstudy.readstudybase.contract.BaseParentContract;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentView;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;

/**
 * the base For presenter
 */

public class BaseParentPresenter<T extends IBaseParentView, M extends IBaseParentModel> extends BasePresenter<T, M> implements BaseParentContract.Presenter {



    @Override
    protected M createModel() {
        // Unchecked cast: a presenter whose M is not satisfied by BaseParentModel must override
        // this.
        return (M) new BaseParentModel();
    }

    @Override
    public boolean isDestroyed() {
        // Also reports destroyed once getView() returns null, so callers that check isDestroyed
        // skip work when no view is attached.
        return super.isDestroyed() || getView() == null;
    }

    private final String logTag = "BaseParentPresenter";


    private void logEvent(String methodName) {
    }

    @Override
    public void onPageStart(boolean needCountPage, final String className) {
        super.onPageStart(needCountPage, className);
        logEvent("onPageStart");
    }


    @Override
    public void onPause() {
        super.onPause();
        logEvent("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        logEvent("onResume");
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        logEvent("onUserVisible");
    }

    @Override
    public void onUserVisibleHint() {
        super.onUserVisibleHint();
        logEvent("onUserVisibleHint");
    }

    @Override
    public void startPageDuration(boolean needCountPage, String className, final long duration) {
        super.startPageDuration(needCountPage, className, duration);
        logEvent("startPageDuration");
    }

}
