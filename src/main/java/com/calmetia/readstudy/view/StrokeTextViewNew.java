/*
 * Subclass that only presets the outline colour and width in its constructor; the setters from
 * StrokeTextView can still change both.
 */
package com.calmetia.readstudy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * StrokeTextView with a white 3dp outline from the start (game count-down digits).
 */
public class StrokeTextViewNew extends StrokeTextView {

    private static final float DEFAULT_STROKE_DP = 3;

    public StrokeTextViewNew(Context context) {
        this(context, null);
    }

    public StrokeTextViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStrokeColor(Color.WHITE);
        // 3dp is converted to pixels and truncated, e.g. 8.25 at density 2.75 becomes 8px.
        setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STROKE_DP,
                context.getResources().getDisplayMetrics()));
    }
}
