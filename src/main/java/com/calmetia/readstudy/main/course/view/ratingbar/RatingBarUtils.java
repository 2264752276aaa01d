/*
 * Converts a touch over one star view into a stepped rating, tells a short tap from other touches,
 * and bounds a starting rating. The shared formatter rounds values to two decimals by formatting
 * them and parsing them back.
 */
package com.calmetia.readstudy.main.course.view.ratingbar;

import android.view.MotionEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Helpers for rating bar touch handling and rating values.
 */
class RatingBarUtils {
    private static DecimalFormat decimalFormat;
    private static final int TAP_TIMEOUT_MS = 200;
    private static final int TOUCH_SLOP = 5;

    /**
     * The touch becomes a fraction of the star's width, is snapped to a multiple of ratingStep and
     * is subtracted from the star's Integer tag. Example: left 200, width 100, x 250, step 0.5 and
     * tag 3 give 0.5, then 3 - 0.5 = 2.5.
     */
    static float getRatingFromTouch(PartialView partialView, float ratingStep, float x) {
        DecimalFormat decimalFormat = getDecimalFormat();
        float x2 = Float.parseFloat(decimalFormat.format((x - ((float) partialView.getLeft())) / ((float) partialView.getWidth())));
        float round = ((float) Math.round(x2 / ratingStep)) * ratingStep;
        return Float.parseFloat(decimalFormat.format(((float) ((Integer) partialView.getTag()).intValue()) - (1.0f - round)));
    }

    /**
     * Built once and cached. The English symbols with a '.' separator keep the output readable by
     * Float.parseFloat under any default locale.
     */
    static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
            symbols.setDecimalSeparator('.');
            decimalFormat = new DecimalFormat("#.##", symbols);
        }
        return decimalFormat;
    }

    /**
     * A tap lasts at most 200 ms from its down event and ends within 5 pixels of the touched point
     * on both axes.
     */
    static boolean isTapGesture(float touchedX, float touchedY, MotionEvent motionEvent) {
        boolean isTap = false;
        if ((((float) motionEvent.getEventTime()) - ((float) motionEvent.getDownTime())) > 200.0f) {
            return false;
        }
        if (Math.abs(touchedX - motionEvent.getX()) <= 5.0f && Math.abs(touchedY - motionEvent.getY()) <= 5.0f) {
            isTap = true;
        }
        return isTap;
    }

    static float clampRating(float minimumStars, int numStars, float stepSize) {
        if (minimumStars < 0.0f) {
            minimumStars = 0.0f;
        }
        if (minimumStars > (float) numStars) {
            minimumStars = (float) numStars;
        }
        // After clamping to 0..numStars, a value that is not an exact multiple of stepSize is
        // replaced by stepSize itself. For example, 2.3 with step 0.5 gives 0.5, while 2.5 stays
        // 2.5.
        return minimumStars % stepSize == 0 ? minimumStars : stepSize;
    }
}
