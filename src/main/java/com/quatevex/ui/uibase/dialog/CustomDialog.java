/*
 * Builds a dialog around a content view supplied by the caller, with configurable size, gravity,
 * animation, theme and cancel behaviour. Builder collects the settings, converting any dp or
 * dimension-resource sizes to pixels. build picks the theme, and the private constructor copies
 * the settings into fields. The settings reach the window only in onCreate, which runs on the
 * first show or create. The content view must be set on the Builder before build and before any
 * setOnClickListener call.
 */
package com.quatevex.ui.uibase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.utils.DensityUtils;

/**
 * 自定义Dialog
 */

public class CustomDialog extends Dialog {

    private Context context;
    private int width;
    private int height;
    private int animStyle;
    private int gravity;
    private boolean canceledOnTouchOutside;
    private View contentView;
    private boolean cancelable = true;

    private CustomDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.animStyle = builder.animStyle;
        this.gravity = builder.gravity;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.contentView = builder.contentView;
    }

    private CustomDialog(Builder builder, int resStyle) {
        super(builder.context, resStyle);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.animStyle = builder.animStyle;
        this.gravity = builder.gravity;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.contentView = builder.contentView;
        this.cancelable = builder.cancelable;
    }

    /**
     * Returns null when no content view was set. The cast is unchecked, so the requested type must
     * match the actual view, or a ClassCastException is thrown at the caller's assignment.
     */
    public <E extends View> E getView(int viewId) {
        if (contentView != null) {
            return (E) contentView.findViewById(viewId);
        }
        return null;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        Window window = getWindow();
        // -1 is the Builder default for no animation, in which case the theme's window animations
        // stay.
        if (animStyle != -1) {
            window.setWindowAnimations(animStyle);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        // A width of -1, the Builder default, means unset, and both dimensions become
        // WRAP_CONTENT, so a height set without a width is dropped. A height of 0, its default,
        // becomes WRAP_CONTENT alone. For example, setWidthDp(280) with no height gives a window
        // 280 dp wide and as tall as its content.
        if (width == -1) {
            height = width = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (height == 0) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.height = height;
        lp.width = width;
        window.setAttributes(lp);
    }

    public static class Builder {
        private Context context;
        private int height;
        /**
         * -1 marks the width as unset, and onCreate then wraps content in both dimensions.
         */
        private int width = -1;
        private boolean canceledOnTouchOutside = true;
        private View contentView;
        /**
         * -1 means no theme was chosen, and build then falls back to R.style.Dialog.
         */
        private int style = -1;
        private int animStyle = -1;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;

        /**
         * The Activity is used to inflate layouts, resolve dimension resources and convert dp to
         * pixels.
         */
        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Looks the view up in the current contentView, so setContentView must come first. An
         * unknown id makes findViewById return null, and this call then throws.
         */
        public Builder setOnClickListener(int viewRes, View.OnClickListener onClickListener) {
            contentView.findViewById(viewRes).setOnClickListener(onClickListener);
            return this;
        }

        /**
         * Both branches use the themed constructor, which also carries the Builder's cancelable
         * flag into the dialog.
         */
        public CustomDialog build() {
            if (style != -1) {
                return new CustomDialog(this, this.style);
            } else {
                return new CustomDialog(this, R.style.Dialog);
            }
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * The dp value is converted to pixels at once, using the Builder's context.
         */
        public Builder setHeightDp(int dpHeight) {
            this.height = DensityUtils.dpToPxWithDensity(context, dpHeight);
            return this;
        }

        /**
         * getDimensionPixelOffset truncates the dimension to whole pixels.
         */
        public Builder setHeightRes(int heightDimenRes) {
            this.height = context.getResources().getDimensionPixelOffset(heightDimenRes);
            return this;
        }

        /**
         * Takes a raw pixel value, and 0 means wrap content in onCreate.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidthDp(int dpWidth) {
            this.width = DensityUtils.dpToPxWithDensity(context, dpWidth);
            return this;
        }

        public Builder setWidthRes(int widthDimenRes) {
            this.width = context.getResources().getDimensionPixelOffset(widthDimenRes);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setContentView(int resViewId) {
            // The layout is inflated with no parent, so the layout_* attributes on its root
            // element are not applied here.
            this.contentView = LayoutInflater.from(context).inflate(resViewId, null);
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }
    }

}
