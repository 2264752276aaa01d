/*
 * A TextView that adds nothing to AppCompatTextView. Its three constructors pass straight to the
 * matching super constructors, so it can be built in code or inflated from XML.
 */
package com.quatevex.ui.uibase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView of the UI library's layouts (status tip, web top bar).
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
