/*
 * Returns the animators to run on an item view when it appears.
 */
package com.quatevex.ui.uibase.adapter.recycler.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Item appearance animation.
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
