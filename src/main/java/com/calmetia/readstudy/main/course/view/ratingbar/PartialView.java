/*
 * Draws one star from two stacked ImageViews: the empty star underneath and, above it, the filled
 * star wrapped in a horizontal ClipDrawable anchored at the start. setFilled turns a fraction into
 * the clip level, so only the left part of the filled star shows. A width or height of 0 or less
 * means wrap-content.
 */
package com.calmetia.readstudy.main.course.view.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One star of a rating bar: the empty star with the filled star over it, clipped from the left to
 * the filled fraction. The tag holds the star's number, counted from 1.
 */
class PartialView extends FrameLayout {

    private final ImageView filledView;
    private final ImageView emptyView;

    PartialView(Context context, int number, int width, int height, int padding) {
        super(context);
        setTag(number);
        setPadding(padding, padding, padding, padding);
        emptyView = new ImageView(context);
        emptyView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        filledView = new ImageView(context);
        filledView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams params = new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                height > 0 ? height : LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(emptyView, params);
        // The second view gets a copy of the params, so the two views never share one params
        // object.
        addView(filledView, new LayoutParams(params));
    }

    void setDrawables(Drawable filled, Drawable empty) {
        if (filled != null) {
            // The filled drawable is copied from its constant state and mutated, so each star
            // clips its own instance; a drawable without a constant state is wrapped as it is.
            filledView.setImageDrawable(new ClipDrawable(filled.getConstantState() != null
                    ? filled.getConstantState().newDrawable().mutate() : filled, Gravity.START, ClipDrawable.HORIZONTAL));
        }
        emptyView.setImageDrawable(empty);
    }

    void setStarSize(int width, int height, int padding) {
        setPadding(padding, padding, padding, padding);
        for (ImageView view : new ImageView[]{emptyView, filledView}) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width = width > 0 ? width : LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
    }

    /**
     * @param fraction 0 empty, 1 full
     */
    void setFilled(float fraction) {
        float clamped = Math.max(0f, Math.min(1f, fraction));
        if (filledView.getDrawable() != null) {
            // ClipDrawable levels run from 0, which shows nothing, to 10000, which shows all; a
            // fraction of 0.5 gives 5000 and reveals the left half. Nothing changes until
            // setDrawables has given a filled drawable.
            filledView.getDrawable().setLevel((int) (clamped * 10000));
        }
    }

    ImageView getFilledView() {
        return filledView;
    }
}
