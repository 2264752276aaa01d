/*
 * The helper reads the attributes and paints the background. The view adds squaring in onMeasure
 * and a half-height corner radius in onLayout when the helper's flags ask for them.
 */
package com.calmetia.readstudy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import onekeyshare.widget.RoundTextViewHelper;

/**
 * TextView with a rounded, optionally stroked and pressed-state background built by
 * RoundTextViewHelper from the RoundTextView attributes; getDelegate() changes it at run time.
 */
public class RoundTextView extends AppCompatTextView {

    private final RoundTextViewHelper delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundTextViewHelper(this, context, attrs);
        delegate.updateBackground();
    }

    public RoundTextViewHelper getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This needs a size from an earlier pass, so the first measure uses the parent's specs;
        // later passes force a square of the larger side, e.g. 80x40 becomes 80x80.
        if (delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int side = Math.max(getWidth(), getHeight());
            int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when bounds change; e.g. 90px high at density 3 gives 15dp, and the int cast
        // truncates 91px to 15 as well.
        if (changed && delegate.isRadiusHalfHeight()) {
            // setCornerRadius takes dp.
            delegate.setCornerRadius((int) (getHeight() / 2f / getResources().getDisplayMetrics().density));
        }
    }
}
