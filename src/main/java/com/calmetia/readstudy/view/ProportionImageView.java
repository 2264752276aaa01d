/*
 * Image view that keeps a fixed height-to-width ratio read from its XML attributes. init stores
 * the two proportions and their quotient mProport. When the width spec is AT_MOST, onMeasure
 * derives the width from the height; otherwise it derives the height from the width. In both cases
 * the computed side is forced to EXACTLY before delegating to the image view's own measuring.
 */
package com.calmetia.readstudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calmetia.readstudy.R;

public class ProportionImageView extends AppCompatImageView {
    int mProportionWidth;
    int mProportionHeight;
    private float mProport = 0;

    /**
     * Built without attributes, init never runs, so both proportions stay 0 and measuring falls
     * back to the default.
     */
    public ProportionImageView(Context context) {
        super(context);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProportionImageView);
            // Index 0 is read as the height proportion and index 1 as the width. A width of 0
            // leaves mProport at 0.
            mProportionHeight = array.getInteger(0, 0);
            mProportionWidth = array.getInteger(1, 0);
            if (mProportionWidth > 0) {
                mProport = (float) mProportionHeight / (float) mProportionWidth;
            }
            array.recycle();
        } catch (Throwable e) {
            // Any failure while reading attributes resets the ratio, so the else branch of
            // onMeasure falls back to default measuring.
            e.printStackTrace();
            mProport = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            if (mProportionHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return ;
            }
            // Width follows the height's spec size: proportions of height 3 and width 4 with a
            // height of 300 give a width of 400.
            int width = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) ((float)width * mProportionWidth / (float)mProportionHeight);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mProport <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return ;
            }
            // Height follows the width whatever the incoming height mode: width 400 with mProport
            // 0.75 gives a height of 300.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            width = (int) ((float) width * mProport);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
