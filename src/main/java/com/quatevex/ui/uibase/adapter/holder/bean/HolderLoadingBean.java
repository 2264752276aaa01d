package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateHolder;

/**
 * Row of the {@link StateHolder#LOADING} state.
 */
public class HolderLoadingBean extends BaseHolderStateBean {

    @Override
    public int getViewType() {
        return StateHolder.LOADING;
    }
}
