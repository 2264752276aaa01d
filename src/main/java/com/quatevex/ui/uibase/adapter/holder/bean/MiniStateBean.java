/*
 * Holds the footer's changeable state, one of the four STATE_ constants, and reports the LOAD_MORE
 * view type so it fits a holder's updateView.
 */
package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateHolder;
import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * State of the load-more footer: 1 nothing shown, 2 loading, 3 load failed, 4 no more data.
 */
public class MiniStateBean extends BaseBean {
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_END = 4;

    /**
     * Starts at STATE_DEFAULT; setState stores any int without checks.
     */
    private int state = STATE_DEFAULT;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getViewType() {
        return StateHolder.LOAD_MORE;
    }
}
