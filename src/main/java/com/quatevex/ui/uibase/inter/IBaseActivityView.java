/*
 * Declares what an activity view adds to the base view: full-screen and portrait queries, plus
 * four startActivity overloads that take an optional extras bundle and an optional flag.
 */
package com.quatevex.ui.uibase.inter;

import android.os.Bundle;

/**
 * Activity side of {@link IBaseView}.
 */
public interface IBaseActivityView extends IBaseView {

    /**
     * 是否全屏
     */
    boolean isFullScreen();

    /**
     * 是否竖屏
     */
    boolean isPortrait();

    void startActivity(Class newActivity);

    void startActivity(Class newActivity, Bundle extras);

    void startActivity(Class newActivity, int flag);

    void startActivity(Class newActivity, Bundle extras, int flag);
}
