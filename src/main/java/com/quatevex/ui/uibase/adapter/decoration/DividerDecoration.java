/*
 * Reserves mHeight pixels below each row and paints a rectangle of that height into the gap,
 * spanning the list width inside its left and right padding.
 */
package com.quatevex.ui.uibase.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal line of the given color and height (px) below every row of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public DividerDecoration(@ColorInt int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Bottom offset only, so each row, the last included, gets a gap below it.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the row's bottom plus its bottom margin, inside the reserved gap;
            // e.g. bottom 200, margin 8 and height 2 draw from y 208 to 210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
