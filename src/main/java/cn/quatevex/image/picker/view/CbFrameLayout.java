package cn.quatevex.image.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The touch area around a grid cell's check box: it takes every touch from its children and
 * reports a tap anywhere in it as one click, so the box need not be hit exactly.
 */
public class CbFrameLayout extends FrameLayout {

    private OnCbFrameClickListener listener;

    public CbFrameLayout(Context context) {
        this(context, null);
    }

    public CbFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setOnCBFrameClicklistener(OnCbFrameClickListener listener) {
        this.listener = listener;
    }

    public interface OnCbFrameClickListener {
        void onClick();
    }
}
