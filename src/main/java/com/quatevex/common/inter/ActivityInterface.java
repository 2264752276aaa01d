package com.quatevex.common.inter;

import android.app.Activity;

/**
 * A screen that can tell its activity and whether it is paused or destroyed.
 */
public interface ActivityInterface {
    Activity getActivity();

    boolean isPause();

    boolean isDestroyed();
}
