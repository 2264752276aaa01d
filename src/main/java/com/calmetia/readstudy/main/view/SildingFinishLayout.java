/*
 * Lets a screen be swiped away. The view passed to setTouchView feeds onTouch, which scrolls this
 * layout's content right while the finger drags. On release a Scroller heads for the right edge or
 * back to 0. computeScroll steps the Scroller on each draw and calls the listener when the
 * slide-out ends.
 */
package com.calmetia.readstudy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Root layout that follows a swipe to the right on the touch view. Let go past half the width it
 * slides out and calls onSildingFinish; otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private final Scroller scroller;
    private final int touchSlop;
    private OnSildingFinishListener onSildingFinishListener;
    /**
     * Raw screen coordinates, so scrolling this layout does not shift them while the finger moves.
     */
    private int downX;
    private int downY;
    private int lastX;
    private boolean isSliding;
    /**
     * Set when a release starts a slide-out; computeScroll clears it when it reports the finish.
     */
    private boolean isFinish;

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /**
     * The view whose touches drive the swipe.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // A finger moving right gives a negative delta, and scrollBy with a negative x
                // moves the content right.
                int deltaX = lastX - moveX;
                lastX = moveX;
                // Sliding starts only once the finger is more than the touch slop right of the
                // down point and stays within the slop vertically.
                if (!isSliding && moveX - downX > touchSlop
                        && Math.abs((int) event.getRawY() - downY) < touchSlop) {
                    isSliding = true;
                }
                if (isSliding && moveX - downX >= 0) {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSliding) {
                    isSliding = false;
                    // With width 1080, a release at scrollX -600 is at or past -540, so the screen
                    // slides out; a release at -300 slides back.
                    if (getScrollX() <= -getWidth() / 2) {
                        isFinish = true;
                        scrollRight();
                    } else {
                        scrollOrigin();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return isSliding;
    }

    private void scrollRight() {
        int delta = getWidth() + getScrollX();
        // From -600 the delta is 480, so the Scroller moves by -479 and ends at -1079; the
        // duration in ms equals the distance in pixels.
        scroller.startScroll(getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollOrigin() {
        int delta = getScrollX();
        scroller.startScroll(getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // The Scroller's last step marks it finished, so the listener fires once per
            // slide-out.
            if (scroller.isFinished() && isFinish) {
                isFinish = false;
                if (onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                } else {
                    scrollOrigin();
                }
            }
        }
    }
}
