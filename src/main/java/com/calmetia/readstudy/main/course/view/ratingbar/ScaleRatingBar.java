/*
 * Star row that, whenever the rating rises, pops each newly filled star from half size to full
 * size over 200 ms with an overshoot.
 */
package com.calmetia.readstudy.main.course.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

/**
 * BaseRatingBar whose newly filled stars pop in with a short scale animation.
 */
public class ScaleRatingBar extends BaseRatingBar {

    private static final long ANIMATION_DURATION_MS = 200;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void fillStars(float rating) {
        // Read before super.fillStars runs, and BaseRatingBar.setRating stores the new value only
        // afterwards, so this is still the previous rating.
        float oldRating = getRating();
        super.fillStars(rating);
        for (PartialView partialView : partialViews) {
            int number = (Integer) partialView.getTag();
            // Only stars that were empty before and hold some fill now are animated.
            if (number > Math.ceil(oldRating) && number - 1 < rating) {
                partialView.getFilledView().setScaleX(0.5f);
                partialView.getFilledView().setScaleY(0.5f);
                partialView.getFilledView().animate().scaleX(1f).scaleY(1f)
                        .setDuration(ANIMATION_DURATION_MS).setInterpolator(new OvershootInterpolator()).start();
            }
        }
    }
}
