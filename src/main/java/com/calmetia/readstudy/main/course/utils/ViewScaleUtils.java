/*
 * Scales a view group uniformly by running separate scaleX and scaleY ObjectAnimators over 10 ms.
 * Both always start from 1.0, whatever the current scale. scaleUp is the fixed 1.5 case of
 * scaleView.
 */
package com.calmetia.readstudy.main.course.utils;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;

public class ViewScaleUtils {
    public static void scaleUp(ViewGroup viewToAnimate) {
        ObjectAnimator ani1 = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 1.0f, 1.5f);
        ObjectAnimator ani2 = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 1.0f, 1.5f);
        // At 10 ms the change looks almost instant.
        ani1.setDuration(10);
        ani1.start();
        ani2.setDuration(10);
        ani2.start();
    }

    public static void scaleView(ViewGroup viewToAnimate, float endScale) {
        ObjectAnimator ani1 = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 1.0f, endScale);
        ObjectAnimator ani2 = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 1.0f, endScale);
        ani1.setDuration(10);
        ani1.start();
        ani2.setDuration(10);
        ani2.start();
    }
}
