/*
 * Draws a circular progress ring with the percentage shown as centered digits: a faint full
 * circle, a colored arc from twelve o'clock whose sweep follows mProgress, and the number sized to
 * fit a square inside the ring. setProgress stores the value and requests a redraw. onDraw then
 * lays out the text square, draws both strokes, and calls computeTextSize, which fills mTextWidth
 * and mTextHeight for the centering that follows. Dimensions are read from the view on the first
 * draw unless setSize supplied them earlier.
 */
package com.calmetia.readstudy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleProgress extends View {

    private Context mContext = null;
    private int mWidth = 0, mHeight = 0;
    private int mProgress = 0;
    /**
     * Stroke width in pixels, and also how far the ring is inset from the view's edges, so the
     * stroke stays inside the bounds.
     */
    private int mLineWidth = 10;
    private Rect mTextRect = null;
    private int mTextMargin = 0;
    private int mTextWidth = 0;// 文字的宽
    private int mTextHeight = 0;// 文字的高
    private int mBackGroundColor = 0x88CCCCCC;
    private int mForeGroundColor = 0xCC00B6F8;

    public CircleProgress(Context context) {
        super(context);
        mContext = context;
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    // Finds the largest text size (below 100) whose text still fits inside mTextRect
    private int computeTextSize(int nNum) {
        String strNum = String.valueOf(nNum);
        int nSize = 0;
        int nWidth = mTextRect.width();
        int nHeight = mTextRect.height();
        // Values below 10 are drawn with a leading zero, so the two-digit string "10" is measured
        // to give them the same width.
        if (nNum < 10) {
            strNum = String.valueOf(10);
        }
        Paint paint = new Paint();
        for (int nTempSize = 0; nTempSize < 100; nTempSize++) {
            paint.setTextSize(nTempSize);
            int nTempWidth = (int) paint.measureText(strNum);

            Paint.FontMetrics fm = paint.getFontMetrics();
            int nTempHeight = (int) Math.ceil(fm.ascent = fm.descent);
            // Stops at the first size that no longer fits. If even size 0 fails, nSize stays 0 and
            // the text metrics keep their values from the previous draw.
            if (nTempWidth >= nWidth || nTempHeight >= nHeight) {
                break;
            }
            mTextWidth = nTempWidth;
            mTextHeight = nTempHeight * 3;
            nSize = nTempSize;
        }
        return nSize;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5
     * + 0.5, which truncates to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is taken from the view only while mWidth is 0, so values given to setSize take
        // precedence and later layout changes are not picked up.
        if (0 == mWidth) {
            mWidth = getWidth();
            mHeight = getHeight();

            mTextMargin = mWidth / 10;
        }
        // Half the side of the square inscribed in the ring's circle, found by dividing the radius
        // by √2. Width 200 and stroke 10 give radius 90, center 63, and a 126-pixel square
        // centered in the view.
        int center = (int) ((mWidth / 2 - mLineWidth) / Math.sqrt(2));
        mTextRect = new Rect(mWidth / 2 - center, mHeight / 2 - center, mWidth / 2 + center, mHeight / 2 + center);

        Paint bgPaint = new Paint();
        bgPaint.setColor(mBackGroundColor);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(mLineWidth);
        bgPaint.setAntiAlias(true);

        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - mLineWidth, bgPaint);

        RectF oval = new RectF(mLineWidth, mLineWidth, mWidth - mLineWidth, mHeight - mLineWidth);
        bgPaint.setColor(mForeGroundColor);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise. Integer math turns progress
        // 25 into 90 degrees and 33 into 118.
        canvas.drawArc(oval, -90, (360 * mProgress) / 100, false, bgPaint);

        int nTextSize = computeTextSize(mProgress);

        Paint textPaint = new Paint();
        textPaint.setColor(mForeGroundColor);
        textPaint.setTextSize(nTextSize);
        textPaint.setAntiAlias(true);

        Log.d("home", "mProgress:" + mProgress);
        if (mProgress >= 10) {
            String progress = String.valueOf(mProgress);
            // The x offset centers the measured text width in the square. The baseline sits
            // mTextHeight below a top that is pushed down by half the leftover height.
            canvas.drawText(progress, mTextRect.left + (mTextRect.width() - mTextWidth) / 2, mTextRect.top + mTextHeight + (mTextRect.height() - mTextHeight) / 2, textPaint);
        } else {
            String progress = "0" + mProgress;
            canvas.drawText(progress, mTextRect.left + (mTextRect.width() - mTextWidth) / 2, mTextRect.top + mTextHeight + (mTextRect.height() - mTextHeight) / 2, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setProgress(int progress) {
        // Not clamped: 0 to 100 spans an empty ring to a full one. invalidate schedules onDraw to
        // show the new value.
        mProgress = progress;
        invalidate();
    }

    public void setSize(int nWidth, int nHeight) {
        // Does not redraw. It only takes effect if called before the first onDraw, since onDraw
        // reads getWidth only while mWidth is 0.
        mWidth = nWidth;
        mHeight = nHeight;
    }
}
