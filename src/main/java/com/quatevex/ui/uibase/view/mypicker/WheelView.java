/*
 * Draws a vertical picker wheel and turns it by touch. Rows for the item indexes around
 * currentItem live in an off-screen LinearLayout. buildItems fills that layout, reusing rows
 * through WheelRecycler, and onDraw lays it out to the view's width and draws it shifted so the
 * current row sits between two lines in the middle. Drags call doScroll directly. Flings and the
 * snap back after release run through a Scroller, and computeScroll passes its per-frame deltas to
 * doScroll. doScroll keeps scrollingOffset within about half an item by moving currentItem each
 * time the offset passes half an item.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the item in the middle row is the current item. Drag or fling to turn
 * it; it always comes to rest on an item. Item rows come from an {@link ArrayWheelAdapter} and are
 * reused through a {@link WheelRecycler}.
 */
public class WheelView extends View {
    /**
     * Sets the default height to 5 item rows. The built range also reaches one row beyond each
     * edge (see getItemsRange).
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT = 40;
    private static final int JUSTIFY_DURATION = 300;

    private ArrayWheelAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Pixels the items are moved down from their rest position, within half an item height.
     */
    private int scrollingOffset;

    /**
     * Never attached as a child; this view measures, lays out and draws it by hand.
     */
    private final LinearLayout itemsLayout;
    /**
     * Item index of itemsLayout's first row. It can be negative or at least the item count; such
     * rows are blank unless the wheel is cyclic.
     */
    private int firstItem;
    private final WheelRecycler recycler = new WheelRecycler(this);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller's Y on the previous frame. It is reset to 0 before every fling or justify,
     * because both start the Scroller at 0.
     */
    private int lastScrollY;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap-back. The following ACTION_UP then
                // calls justify.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so a downward drag gives a
                // positive delta and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling is unbounded vertically. A non-cyclic wheel is stopped at its ends by
                // computeScroll instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }
        });
    }

    //<editor-fold desc="API">
    public ArrayWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ArrayWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (wrapped on a cyclic wheel, ignored if out of range otherwise) and tells
     * the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps the index into 0 to count-1 for negatives too. With 9 items, 10 becomes 1 and
            // -1 becomes 8.
            index = ((index % count) + count) % count;
        }
        // Resets the offset to 0 even when the index does not change. doScroll saves and restores
        // the offset around this call.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners fire only when the item really changes, and during a drag they fire once
            // for each item crossed.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Rebuilds the item rows, e.g. when the page comes back.
     */
    public void onResume() {
        invalidateWheel();
    }
    //</editor-fold>

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateWheel() {
        // Drops every row, so the next buildItems asks the adapter again. This matters because a
        // cyclic change turns blank edge rows into real items.
        recycler.clearCaches();
        itemsLayout.removeAllViews();
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        // A first row's measured height exists only after layoutItems has run. Before that, 40 dp
        // is used, e.g. 120 px at a density of 3.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
    }

    //<editor-fold desc="items">
    /**
     * Rows from half the visible count (plus one) above the current item to as many below.
     */
    private ItemRange getItemsRange() {
        // half is 5 / 2 + 1 = 3, so for item 5 the range is 2 to 8: seven rows, one more on each
        // side than is visible.
        int half = VISIBLE_ITEMS / 2 + 1;
        return new ItemRange(currentItem - half, 2 * half + 1);
    }

    private void buildItems() {
        ItemRange range = getItemsRange();
        firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        // If recycling left no rows, building restarts at the range's first index.
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
        }
        // Rows are prepended first and then appended. This keeps firstItem matched to the index of
        // child 0.
        while (firstItem > range.getFirst()) {
            firstItem--;
            itemsLayout.addView(getItemView(firstItem), 0);
        }
        while (firstItem + itemsLayout.getChildCount() <= range.getLast()) {
            itemsLayout.addView(getItemView(firstItem + itemsLayout.getChildCount()));
        }
    }

    private View getItemView(int index) {
        int count = getItemsCount();
        // Blank rows stand in for an empty adapter and, on a non-cyclic wheel, for indexes past
        // either end.
        if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
            return viewAdapter == null ? new View(getContext())
                    : viewAdapter.getEmptyItem(recycler.pollOutOfRangeView(), itemsLayout);
        }
        // On a cyclic wheel the index is wrapped the same way as in setCurrentItem.
        index = ((index % count) + count) % count;
        return viewAdapter.getItem(index, recycler.pollRecycledView(), itemsLayout);
    }

    private void layoutItems(int width) {
        // The width is exact and the height unspecified, so the layout grows to the full height of
        // its rows.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }
    //</editor-fold>

    //<editor-fold desc="measure / draw">
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildItems();
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutItems(width);
        // Five rows plus padding, unless the parent fixes the height (EXACTLY) or caps it
        // (AT_MOST).
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        buildItems();
        layoutItems(getWidth());
        int itemHeight = getItemHeight();
        // Top of the middle row. With a height of 200 and a row height of 40, that is 80, and the
        // lines are drawn at 80 and 120.
        int centerTop = (getHeight() - itemHeight) / 2;

        canvas.save();
        // Shifts the layout so the current item's row lands at centerTop, then adds the drag
        // offset. With currentItem 5, firstItem 2 and rows of 40, the shift is 80 - 120 = -40.
        canvas.translate(0, centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }
    //</editor-fold>

    //<editor-fold desc="scrolling">
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When a fling is detected, the gesture detector consumes the release, so a fling does not
        // justify here; computeScroll justifies once the fling ends. A plain release justifies at
        // once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items by delta px; whenever the offset passes half an item the current item
     * changes. A non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Counts how many whole items the offset has passed, rounding at half an item. With rows
        // of 40, an offset of 25 gives 1.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        if (steps != 0) {
            // A positive offset means the items moved down, so an earlier item comes to the
            // middle. Without cycling, the new position is clamped to 0 to count-1.
            int pos = currentItem - steps;
            if (!cyclic) {
                pos = Math.max(0, Math.min(count - 1, pos));
            }
            // Subtracts the distance actually moved. Going from item 5 to 4 with an offset of 25
            // leaves -15; if clamping at an end keeps pos equal to currentItem, the offset stays.
            scrollingOffset -= (currentItem - pos) * itemHeight;
            // setCurrentItem zeroes scrollingOffset, so the remainder is saved and restored around
            // it.
            int offset = scrollingOffset;
            setCurrentItem(pos);
            scrollingOffset = offset;
        }
        if (!cyclic) {
            // A non-cyclic wheel can be pulled at most half a row past its first or last item;
            // with rows of 40, that is ±20.
            scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        }
        invalidate();
    }

    /**
     * Turns the wheel back so the current item sits exactly in the middle row.
     */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // Scrolls by minus the offset over 300 ms, and doScroll drives the offset to 0. An
            // offset of -15 becomes a scroll of +15.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is applied, because doScroll adds to the
            // offset.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Stops a fling early once a non-cyclic wheel is at an end and still moving outward.
            // The justify below then pulls the half-row overshoot back.
            boolean atEnd = !cyclic && ((currentItem == 0 && delta > 0)
                    || (currentItem == getItemsCount() - 1 && delta < 0));
            if (atEnd) {
                scroller.forceFinished(true);
            }
            // Every finished scroll ends in justify. The snap-back's own end finds an offset of 0,
            // so justify starts nothing and the sequence stops.
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
    //</editor-fold>
}
