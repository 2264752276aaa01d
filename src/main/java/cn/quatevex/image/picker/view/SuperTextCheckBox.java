package cn.quatevex.image.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Check box of a grid cell that shows the selection number as its text, centred.
 */
public class SuperTextCheckBox extends SuperCheckBox {

    public SuperTextCheckBox(Context context) {
        this(context, null);
    }

    public SuperTextCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
