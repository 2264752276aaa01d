/*
 * Shows a rating from 0 to 5 as five PartialView stars in a horizontal row. The constructor builds
 * the stars once and tags each with its number. setRating clamps the value and gives every star
 * its own fill fraction through fillStars. The size setters push width, height and padding to
 * every star. Subclasses may override fillStars, which also runs from the constructor.
 */
package com.calmetia.readstudy.main.course.view.ratingbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.calmetia.readstudy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of stars showing a rating out of 5 (display only). Star size and the padding around each
 * star are set in px.
 */
public class BaseRatingBar extends LinearLayout {

    private static final int NUM_STARS = 5;

    /**
     * One entry per star in order, so star n sits at index n-1.
     */
    protected final List<PartialView> partialViews = new ArrayList<>();
    private float rating = 0;
    private int starWidth;
    private int starHeight;
    private int starPadding;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 1; i <= NUM_STARS; i++) {
            // starWidth, starHeight and starPadding are still 0 here, so each star starts at
            // wrap-content size with no padding until a size setter runs.
            PartialView partialView = new PartialView(context, i, starWidth, starHeight, starPadding);
            partialView.setDrawables(ContextCompat.getDrawable(context, R.drawable.icon_star_small_1),
                    ContextCompat.getDrawable(context, R.drawable.icon_star_small_2));
            partialViews.add(partialView);
            addView(partialView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        fillStars(rating);
    }

    /**
     * Values outside 0..5 are clamped first, so 7 becomes 5 and -1 becomes 0. The stars are filled
     * before the field is stored, so an overriding fillStars still sees the previous rating
     * through getRating.
     */
    public void setRating(float rating) {
        if (rating < 0) {
            rating = 0;
        } else if (rating > NUM_STARS) {
            rating = NUM_STARS;
        }
        fillStars(rating);
        this.rating = rating;
    }

    public float getRating() {
        return rating;
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        updateStarSize();
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        updateStarSize();
    }

    public void setStarPadding(int starPadding) {
        this.starPadding = starPadding;
        updateStarSize();
    }

    private void updateStarSize() {
        for (PartialView partialView : partialViews) {
            partialView.setStarSize(starWidth, starHeight, starPadding);
        }
    }

    /**
     * Star n (from 1) is full when rating >= n, partly filled when rating lies between n-1 and n.
     */
    protected void fillStars(float rating) {
        for (PartialView partialView : partialViews) {
            int number = (Integer) partialView.getTag();
            // With rating 2.5, star 1 gets 2.5, star 3 gets 0.5 and star 4 gets -0.5; PartialView
            // clamps these to full, half and empty.
            partialView.setFilled(rating - (number - 1));
        }
    }
}
