/*
 * Lets the user drag any direct child up and down inside this frame while holding it at its
 * current horizontal position. Every constructor builds a ViewDragHelper, which then receives
 * events from onInterceptTouchEvent and onTouchEvent. Its callback clamps each move between a 44dp
 * top limit and the bottom edge of this layout. computeScroll keeps requesting frames while the
 * helper reports that settling is still in progress.
 */
package com.calmetia.readstudy.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;

public class DragFrameLayout extends FrameLayout {

    private ViewDragHelper mViewDragHelper;
    private int minTop = 0;

    public DragFrameLayout(@NonNull Context context) {
        super(context);
        initViewDragHelper();
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViewDragHelper();
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewDragHelper();
    }

    private void initViewDragHelper(){
        // Upper drag limit in pixels. No child can be dragged closer than 44dp to the top of this
        // layout.
        minTop = DeviceUtil.dpToPx(getContext(),44);

        // A sensitivity of 1.0f keeps the helper's default touch slop.
        mViewDragHelper = ViewDragHelper.create(DragFrameLayout.this, 1.0f,
                new ViewDragHelper.Callback() {
                    private int mLeft;
                    private int mTop;
                    @Override
                    public boolean tryCaptureView(View child, int pointerId) {
                        // Any child can be captured by any pointer.
                        return true;
                    }
                    @Override
                    public void onViewDragStateChanged(int state) {
                    }
                    @Override
                    public int clampViewPositionHorizontal(View child, int left, int dx) {
                        // Returning the child's current x cancels every horizontal move.
                        return (int) child.getX();
                    }
                    @Override
                    public int clampViewPositionVertical(View child, int top, int dy) {
                        // The top limit is checked first, so a child too tall to fit below minTop
                        // stays pinned at minTop. Example: layout height 800, child height 200 and
                        // minTop 132 give an allowed top range of 132..600.
                        if (top <= minTop){
                            return minTop;
                        }

                        if (top >= getHeight()-child.getHeight()){
                            return getHeight()-child.getHeight();
                        }

                        return top;
                    }

                    @Override
                    public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                        super.onViewCaptured(capturedChild, activePointerId);
                        // Stores where the child sat at the moment the drag began.
                        mLeft = capturedChild.getLeft();
                        mTop = capturedChild.getTop();
                    }

                    @Override
                    public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {

                        LogUtil.logErrorBanner("onViewReleased()  " +releasedChild.getLeft());
                        // No settle call is made, so the child stays wherever it was released.
                        // invalidate only requests a redraw.
                        invalidate();
                    }
                    @Override
                    public int getViewVerticalDragRange(@NonNull View child) {
                        // A non-zero vertical range lets the helper start a vertical drag even
                        // over clickable children. The value 20 does not limit how far the child
                        // moves, because the clamp above does that.
                        return 20;
                    }
                });
    }

    @Override
    public void computeScroll() {
        // Each true result from continueSettling means a settle animation is still running, so
        // another frame is requested.
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper starts intercepting once it detects a drag, which takes the gesture away from
        // the child that was receiving it.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper; true reports the event as consumed by this view.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }
}
