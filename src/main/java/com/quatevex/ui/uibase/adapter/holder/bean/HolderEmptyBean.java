package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateHolder;

/**
 * Row of the {@link StateHolder#EMPTY} state.
 */
public class HolderEmptyBean extends BaseHolderStateBean {

    @Override
    public int getViewType() {
        return StateHolder.EMPTY;
    }
}
