package com.quatevex.ui.uibase.adapter.holder;

/**
 * Tap on a state row.
 */
public interface StateHolderListener {

    /**
     * @param type one of the {@link StateHolder} types
     */
    void statusHolderRetry(int type);
}
