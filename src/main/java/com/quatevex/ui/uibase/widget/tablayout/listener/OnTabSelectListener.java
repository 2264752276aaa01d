package com.quatevex.ui.uibase.widget.tablayout.listener;

/**
 * Tap on a tab of the SlidingTabLayout.
 */
public interface OnTabSelectListener {

    /**
     * Another tab was tapped.
     */
    void onTabSelect(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReselect(int position);
}
