/*
 * Shows a fixed confirm-style dialog built from one layout with a title, a message and up to two
 * text buttons. The constructor inflates the layout and caches its views before wiring the button
 * clicks. Callers then configure the dialog through the setters and finally call setTexts, which
 * fills in the text and also shows the dialog. A button click reports to the optional listener
 * first and then dismisses the dialog.
 */
package com.quatevex.ui.uibase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.utils.DensityUtils;

/**
 * 通用弹窗
 */

public class BaseCommonDialog extends Dialog {

    /**
     * Kept so setTexts can check whether the owning Activity is finishing before showing.
     */
    private Context context;
    private View lineView;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Optional; while null, clicking either button only dismisses the dialog.
     */
    private CommonDialogListener listener;

    public interface CommonDialogListener {
        void onLeft();
        void onRight();
    }

    public BaseCommonDialog(@NonNull Context context) {
        this(context, R.style.net_prompt);
    }

    /**
     * The views must be looked up before listeners are attached, because bindClickListeners uses
     * the fields that initViews sets.
     */
    public BaseCommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
        bindClickListeners();
    }

    public TextView getContentView() {
        return contentView;
    }

    /**
     * cancelOutside governs taps outside the window, while cancelable also governs the back key.
     */
    public void setDismissible(boolean cancelOutside, boolean cancelable) {
        setCanceledOnTouchOutside(cancelOutside);
        setCancelable(cancelable);
    }

    public void setCommonDialogListener(CommonDialogListener commonDialogListener) {
        this.listener = commonDialogListener;
    }


    /**
     * 设置右侧按钮文字颜色
     */

    public void setRightTextColor(@ColorInt int color) {
        this.rightButton.setTextColor(color);
    }

    /**
     * Call this with View.GONE before setTexts to keep the title hidden even when setTexts is
     * given a title.
     */
    public void setTitleVisibility(int visibility){
        this.titleView.setVisibility(visibility);
    }

    private void bindClickListeners() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeft();
                }
                // The dismiss comes after the callback, so the dialog is still showing while
                // onLeft or onRight runs.
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRight();
                }
                dismiss();
            }
        });

    }

    private void initViews() {
        setContentView(R.layout.dialog_base_common);

        lineView = findViewById(R.id.view_line);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
    }


    public void setTexts(String strTitle, String strContent, String strLeft, String strRight) {
        // A title is applied only while the title view is still visible, so an empty title or an
        // earlier setTitleVisibility(GONE) leaves it hidden.
        if (!TextUtils.isEmpty(strTitle) && titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(strTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(strContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(strContent);

            // With no title shown, the message's margins are set through DensityUtils to 0, 19, 0
            // and 0 dp.
            if (titleView.getVisibility() == View.GONE) {
                DensityUtils.setMarginDp(contentView, 0.0F, 19.0F, 0.0F, 0.0F);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }


        // An empty or null label hides its button, so passing only strRight gives a single-button
        // dialog.
        if (!TextUtils.isEmpty(strLeft)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(strLeft);
        } else {
            leftButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(strRight)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(strRight);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // The dialog shows itself only when it was built from an Activity that is not finishing.
        // With any other Context, setTexts fills in the views but the caller must call show.
        if (context!=null&&(context instanceof Activity)) {
            Activity mActivity = (Activity) context;
            if (!mActivity.isFinishing()) {
                show();
            }
        }
    }

}
