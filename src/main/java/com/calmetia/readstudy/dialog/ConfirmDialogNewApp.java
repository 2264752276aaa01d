/*
 * Shows a confirm prompt with an optional title, a scrollable tips text and two buttons, using the
 * layout from getLayoutId and views looked up in initViews. The setters change those views
 * directly, so the text and background setters need initViews to have run, while the color setters
 * skip a view that is still null. Each button hides the title, dismisses the dialog, then tells
 * the Listener which side was tapped.
 */
package com.calmetia.readstudy.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmetia.readstudy.R;

/**
 * 确认对话框
 */
public class ConfirmDialogNewApp extends BaseDialog2 {

    private TextView titleView;
    private TextView tipsView;
    private TextView cancelView;
    private TextView okView;

    private Listener listener;


    public ConfirmDialogNewApp(Context context) {
        super(context);
    }

    public void setOkTextColor(@ColorInt int okTextColor) {
        if (null != okView) {
            okView.setTextColor(okTextColor);
        }
    }

    public void setOkText(int textId) {
        this.okView.setText(textId);
    }

    public void setOkText(String okText) {
        this.okView.setText(okText);
    }

    public void setOkBackground(Drawable okBackground) {
        this.okView.setBackgroundDrawable(okBackground);
    }


    /**
     * Setting a title also makes it visible.
     */
    public void setTitleText(int textId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(textId);
    }

    public void setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    public void setTitleTextColor(@ColorInt int titleTextColor) {
        if (null != titleView) {
            titleView.setTextColor(titleTextColor);
        }
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tv_title);
        tipsView = findView(R.id.tv_tips);
        // Lets long tips text scroll inside its view instead of stretching the dialog.
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelView = findView(R.id.tv_cancel);
        okView = findView(R.id.tv_ok);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is hidden again on close, so a reused instance shows no title unless
                // one is set again.
                titleView.setVisibility(View.GONE);
                dismiss();
                if (listener != null) {
                    listener.onLeftBtnClick();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setVisibility(View.GONE);
                dismiss();
                if (listener != null) {
                    listener.onRightBtnClick();
                }
            }
        });

        // The dialog starts non-cancelable, so back presses do nothing until setCancelable(true)
        // is called.
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.anim_dialog);

        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window takes 75% of the display width. For example, 1080 px becomes 810 px.
        params.width = (int)(display.getWidth() * 0.75);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Passes the setting to the inner dialog, and does nothing if it does not exist yet.
     */
    public void setCancelable(boolean flag) {
        if (null != dialog) {
            dialog.setCancelable(flag);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setTipsText(int textId) {
        tipsView.setText(textId);
    }

    public void setTipsText(String text) {
        tipsView.setText(text);
    }

    public void setTipsTextColor(@ColorInt int tipsTextColor) {
        if (null != tipsView) {
            tipsView.setTextColor(tipsTextColor);
        }
    }

    public void setCancelText(int textId) {
        cancelView.setText(textId);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setCancelTextColor(@ColorInt int cancelTextColor) {
        if (null != cancelView) {
            cancelView.setTextColor(cancelTextColor);
        }
    }

    public void setCancelBackground(Drawable cancelBackground) {
        this.cancelView.setBackgroundDrawable(cancelBackground);
    }

    public void setListener(Listener mListener) {
        this.listener = mListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_dlg_confirm_new;
    }


    /**
     * onLeftBtnClick comes from the cancel view and onRightBtnClick from the ok view, each after
     * the dialog has been dismissed.
     */
    public interface Listener {

        void onLeftBtnClick();

        void onRightBtnClick();

    }


}
