/*
 * Text view whose glyphs render slightly heavier than regular weight, by adding a thin outline
 * stroke to the fill when drawing.
 */
package com.calmetia.readstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MediumBoldTextView extends AppCompatTextView {

    public MediumBoldTextView(@NonNull Context context) {
        super(context);
    }

    public MediumBoldTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumBoldTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint belongs to the view, so the stroke settings are applied just before super
        // draws and remain on it for every later draw.
        Paint paint = getPaint();
        paint.setStrokeWidth(0.9f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
