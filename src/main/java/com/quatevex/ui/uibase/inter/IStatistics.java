package com.quatevex.ui.uibase.inter;

/**
 * Page and event statistics hooks of a presenter.
 */
public interface IStatistics {

    void onEvent(String name);

    void onPageStart(boolean needCountPage, String viewCName);

    void onPageEnd(boolean needCountPage, String viewCName);

    void startPageDuration(boolean needCountPage, String viewCName, long duration);
}
