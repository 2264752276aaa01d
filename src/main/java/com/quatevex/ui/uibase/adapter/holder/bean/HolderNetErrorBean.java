package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateHolder;

/**
 * Row of the {@link StateHolder#NET_ERROR} state.
 */
public class HolderNetErrorBean extends BaseHolderStateBean {

    @Override
    public int getViewType() {
        return StateHolder.NET_ERROR;
    }
}
