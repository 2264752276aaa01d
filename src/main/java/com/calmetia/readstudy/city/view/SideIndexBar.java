/*
 * Draws 27 labels in equal-height cells stacked from the top of the view, leaving
 * navigationBarHeight free at the bottom. onTouchEvent maps the touch Y to a cell through the same
 * getItemHeight, so what is drawn and what is hit always agree. The overlay and the listener are
 * both optional and set after construction; setOverlayTextView returns this so calls can be
 * chained. The paint is set once in the constructor: 12sp, gray, centered horizontally.
 */
package com.calmetia.readstudy.city.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z bar beside the city list. Touching or dragging over it reports the letter under the
 * finger and shows it in the overlay text view; letting go hides the overlay.
 */
public class SideIndexBar extends View {

    /**
     * The order here is the drawing order from the top, and the position reported to the listener
     * is the index into this array, so "#" is always position 26.
     */
    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is held, so the first DOWN of each gesture always reports, even when it
     * lands on the letter of the last gesture.
     */
    private int currentIndex = -1;
    private int navigationBarHeight;
    private TextView overlayTextView;
    private OnIndexTouchedChangedListener onIndexChangedListener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    /**
     * Height of the system navigation bar, kept free at the bottom of the bar.
     */
    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
        invalidate();
    }

    public SideIndexBar setOverlayTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    /**
     * The free height is split evenly between the letters, e.g. a 1080px view with a 135px
     * navigation bar gives 945 / 27 = 35px per letter. Math.max keeps the result at 0 rather than
     * negative when the bar is taller than the view.
     */
    private float getItemHeight() {
        return (float) Math.max(0, getHeight() - navigationBarHeight) / INDEX_ITEMS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centers each label vertically in its cell: fontMetrics.top is negative and bottom
        // positive, so with a 35px cell, top -12 and bottom 3 the baseline sits 22px below the
        // cell's top.
        float baselineOffset = (itemHeight - fontMetrics.bottom - fontMetrics.top) / 2;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            canvas.drawText(INDEX_ITEMS[i], getWidth() / 2f, itemHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = getItemHeight();
                // Before layout, or when the navigation bar fills the view, there are no cells to
                // hit; the gesture is still consumed, but nothing is reported.
                if (itemHeight <= 0) {
                    return true;
                }
                // Cell under the finger, e.g. y = 80 with 35px cells gives 2, "C". Above the top,
                // a negative y truncates toward 0.
                int index = (int) (event.getY() / itemHeight);
                // Clamping keeps a drag past either end on "A" or "#" instead of going out of the
                // array.
                index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                // Only a change of letter is reported, so a drag inside one cell updates the
                // overlay and the listener once.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (overlayTextView != null) {
                        overlayTextView.setVisibility(VISIBLE);
                        overlayTextView.setText(INDEX_ITEMS[index]);
                    }
                    if (onIndexChangedListener != null) {
                        onIndexChangedListener.onIndexChanged(INDEX_ITEMS[index], index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next touch report again, even on the same letter.
                currentIndex = -1;
                if (overlayTextView != null) {
                    overlayTextView.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
