/*
 * Loading-state row on the view_holder_loading layout, with no click handling, so only the
 * inherited height, image and tip binding applies.
 */
package com.quatevex.ui.uibase.adapter.holder;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderLoadingBean;

public class LoadingHolder extends BaseStateHolder<HolderLoadingBean> {
    public LoadingHolder(ViewGroup parent, StateHolderListener stateHolderListener) {
        super(parent, R.layout.view_holder_loading,stateHolderListener);
    }
}
