/*
 * Shows a width-adjusted prompt with two buttons and passes each tap to an optional
 * OnDialogClickListener. The one-argument constructor calls the two-argument one with the
 * net_prompt style, which calls super and then initView. Views are looked up and click handlers
 * attached only in initView, so onClick relies on that constructor chain having run.
 */
package com.calmetia.readstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmetia.readstudy.R;

/**
 * 添加宝宝信息提示
 */

public class AddBabyTipDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "AddBabyTipDialog";

    /**
     * Stored from the constructor but not read anywhere in this class.
     */
    private Activity activity;
    private TextView tvReInput;
    private TextView tvInputOk;
    private OnDialogClickListener dialogClickListener;

    public AddBabyTipDialog(@NonNull Activity context) {
        this(context, R.style.net_prompt);
    }

    private void initView() {
        setContentView(R.layout.dialog_add_baby_info);
        setCanceledOnTouchOutside(true);

        // Reads the default display's width into the window's layout params, to make the dialog as
        // wide as the screen.
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth();
        tvReInput = (TextView) findViewById(R.id.tv_re_input);
        tvInputOk = (TextView) findViewById(R.id.tv_input_ok);
        tvReInput.setOnClickListener(this);
        tvInputOk.setOnClickListener(this);
        setCancelable(true);
    }

    public AddBabyTipDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        initView();
    }

    /**
     * Returns this so it can be chained onto the constructor; the listener may stay null, and
     * onClick checks for that.
     */
    public AddBabyTipDialog setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_input_ok:
                if (dialogClickListener != null) {
                    dialogClickListener.onAgreeClick();
                }
                // Confirming always dismisses the dialog, even when no listener is set.
                dismiss();
                break;
            // Re-input only notifies the listener; the dialog stays open until it is dismissed
            // elsewhere or cancelled.
            case R.id.tv_re_input:
                if (dialogClickListener != null) {
                    dialogClickListener.onRejectClick();
                }
                break;
            default:
                break;
        }
    }


    public interface OnDialogClickListener {
        void onRejectClick();

        void onAgreeClick();
    }
}
