/*
 * onDraw strokes a full faint oval, then an arc whose sweep is progress over max times 360
 * degrees. setMax and setProgress only store the value and ask for a redraw. A non-square view
 * draws an ellipse.
 */
package com.calmetia.readstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Thin ring showing progress out of max as an arc that starts at 12 o'clock, over a faint full
 * ring.
 */
public class SimpleRoundProgress extends View {

    private static final float RING_WIDTH_DP = 2;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress = 0;

    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RING_WIDTH_DP,
                context.getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(ringWidth);
        // Black at alpha 0x33, roughly 20% opacity.
        backgroundPaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFD84C"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the stroke, centred on the oval's edge, stays inside the
        // view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, backgroundPaint);
        // A max of 0 or less would divide by zero, and a progress of 0 or less draws only the
        // faint ring.
        if (max > 0 && progress > 0) {
            // Progress above max is clamped to a full circle; e.g. 25 of 100 sweeps 90 degrees
            // clockwise from -90, which is 12 o'clock, to 3 o'clock.
            float sweep = 360f * Math.min(progress, max) / max;
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
