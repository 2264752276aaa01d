/*
 * Overrides both ViewPager touch entry points: the lock flag short-circuits them, and an
 * IllegalArgumentException thrown inside either is caught and treated as not handled.
 */
package cn.quatevex.image.picker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked against swiping (pages still change from code), and that drops
 * the pointer-index errors multi-touch children can cause.
 */
public class ViewPagerFixed extends ViewPager {

    /**
     * Set from code through setLocked; false by default, so swiping works.
     */
    private boolean isLocked;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            // Returning false leaves the touch to the children, so a page's own taps still work
            // while swiping is off.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
