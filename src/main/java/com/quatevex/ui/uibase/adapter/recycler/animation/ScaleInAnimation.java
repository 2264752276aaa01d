/*
 * Supplies animators that scale a view on both axes from fromScale up to its full size, with
 * fromScale defaulting to 0.5.
 */
package com.quatevex.ui.uibase.adapter.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 缩放动画
 */

public class ScaleInAnimation implements BaseAnimation {
    private static final float DEFAULT_FROM_SCALE = 0.5f;
    private final float fromScale;

    public ScaleInAnimation() {
        this(DEFAULT_FROM_SCALE);
    }

    public ScaleInAnimation(float fromScale) {
        this.fromScale = fromScale;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // Builds new animators on every call without setting a duration or starting them, so the
        // caller runs them.
        return new ObjectAnimator[]{//放大缩小动画
                ObjectAnimator.ofFloat(view, "scaleX", fromScale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", fromScale, 1f)
        };
    }
}
