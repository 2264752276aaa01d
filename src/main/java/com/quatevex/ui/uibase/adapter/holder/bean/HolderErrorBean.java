package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateHolder;

/**
 * Row of the {@link StateHolder#LOAD_ERROR} state.
 */
public class HolderErrorBean extends BaseHolderStateBean {

    @Override
    public int getViewType() {
        return StateHolder.LOAD_ERROR;
    }
}
