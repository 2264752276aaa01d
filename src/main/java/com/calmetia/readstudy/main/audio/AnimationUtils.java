/*
 * Runs one alpha animation on a view, 0 to 1 to show or 1 to 0 to hide, and changes the view's
 * visibility at the matching end of that animation.
 */
package com.calmetia.readstudy.main.audio;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades a view in (STATE_SHOW) or out (STATE_HIDDEN); a hidden view ends GONE.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    public static void startAnimation(final View view, final AnimationState state, long duration) {
        if (view == null) {
            return;
        }
        AlphaAnimation animation = state == AnimationState.STATE_SHOW
                ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        // Keeps the final alpha after the animation ends; without it the view would jump back to
        // its starting alpha.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (state == AnimationState.STATE_SHOW) {
                    // Made VISIBLE as the fade-in starts, so a view that was GONE is drawn from
                    // alpha 0 upward.
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (state == AnimationState.STATE_HIDDEN) {
                    // Set GONE only when the fade-out ends, so the view stays drawn while it
                    // fades.
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
