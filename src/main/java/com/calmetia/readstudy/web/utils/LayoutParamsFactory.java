/*
 * Static helpers that build fresh LayoutParams for FrameLayout, LinearLayout, RelativeLayout and
 * plain ViewGroup, using MATCH_PARENT and WRAP_CONTENT combinations or caller-given pixel sizes.
 * Each call returns a new instance, so callers can change margins or rules without affecting other
 * views. getDefaultSize converts 100dp to pixels once and reuses the result for later calls.
 */
package com.calmetia.readstudy.web.utils;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatevex.common.utils.LocalDisplay;

public class LayoutParamsFactory {

    // 100dp 对应的像素值，首次调用时计算并缓存
    public static int getDefaultSize() {
        // Zero doubles as the "not yet computed" marker. Calls are not synchronized, so two
        // threads could both compute, but they would store the same value.
        if (cachedDefaultSize == 0) {
            cachedDefaultSize = LocalDisplay.dpToPx(100.0F);
        }
        return cachedDefaultSize;
    }

    public static FrameLayout.LayoutParams frameMatchParentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static FrameLayout.LayoutParams frameMatchWrapParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static FrameLayout.LayoutParams frameWrapParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * w and h go straight to the constructor as pixels, or as MATCH_PARENT or WRAP_CONTENT.
     */
    public static LinearLayout.LayoutParams linearSizedParams(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }

    public static LinearLayout.LayoutParams linearMatchParentParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static LinearLayout.LayoutParams linearMatchWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout.LayoutParams linearWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams relativeMatchParentParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static RelativeLayout.LayoutParams relativeMatchWrapParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width always fills the parent; height is in pixels or one of the ViewGroup size constants.
     */
    public static RelativeLayout.LayoutParams relativeMatchHeightParams(int height) {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public static ViewGroup.LayoutParams viewGroupMatchHeightParams(int height) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public static ViewGroup.LayoutParams viewGroupMatchWrapParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Static initialisation sets this before any method runs, so declaring it after getDefaultSize
     * does not change behaviour.
     */
    private static int cachedDefaultSize = 0;

}
