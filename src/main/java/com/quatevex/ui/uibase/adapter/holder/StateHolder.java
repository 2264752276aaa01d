package com.quatevex.ui.uibase.adapter.holder;

/**
 * View types of the state rows of a multi-type list; also the type a state row reports on retry.
 */
public class StateHolder {
    public static final int EMPTY = -1001;
    public static final int LOADING = -1002;
    public static final int LOAD_ERROR = -1003;
    public static final int NET_ERROR = -1004;
    /**
     * The load-more footer row.
     */
    public static final int LOAD_MORE = -1005;
}
