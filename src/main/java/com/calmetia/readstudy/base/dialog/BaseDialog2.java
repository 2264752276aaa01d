/*
 * Builds a reusable two-button prompt dialog on top of an Android Dialog. A subclass's initView,
 * called from the constructor, supplies the dialog and its content view. Every showDialog overload
 * funnels into the five-argument one, which fills the texts, wires the clicks, then sizes and
 * shows the window. Left and right taps report the dialog id and the state of the anymore toggle
 * to the listener and then dismiss; a tap routed to the anymore id flips a private flag and swaps
 * its icon. isShowing, dismiss and getInstance all use the dialog field, so they rely on initView
 * having set it.
 */
package com.calmetia.readstudy.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetia.readstudy.R;

/**
 * @description :dialog基类
 */

public abstract class BaseDialog2 extends DialogibleAdapter {

    protected Dialog dialog;

    protected View contentView;

    protected Context context;

    protected DialogListener listener;

    protected View.OnClickListener clickListener;

    protected ImageView anymoreImage;

    /**
     * Starts false for each instance and persists across shows; only taps routed to the ll_anymore
     * id flip it, and its current value is passed on each left or right tap.
     */
    private boolean anymoreChecked = false;

    protected int dialogId;

    /**
     * initView runs inside this constructor, before any subclass field initializers, so subclasses
     * must build dialog and contentView from context alone; dialogId stays 0 with this form.
     */
    public BaseDialog2(Context context, DialogListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    /**
     * dialogId is stored before initView runs and is passed back in every listener callback.
     */
    public BaseDialog2(Context mContext, DialogListener listener, int dialogId) {
        this.context = mContext;
        this.listener = listener;
        this.dialogId = dialogId;
        initView();
    }

    /**
     * 创建dialog，contenview
     */
    protected abstract void initView();

    /**
     * id不为0进行赋值
     */
    private void setTextIfNonZero(int id, TextView textView) {
        // An id of 0 keeps whatever text the layout already has, which is how the shorter
        // showDialog overloads leave views untouched.
        if (id != 0) {
            textView.setText(id);
        }
    }

    /**
     * 设置文本内容
     */
    protected void bindTexts(View contentView, int promptId, int leftTextId, int rightTextId, int anymoreTextId) {
        setTextIfNonZero(promptId, (TextView) contentView.findViewById(R.id.tv_prompt));
        setTextIfNonZero(leftTextId, (TextView) contentView.findViewById(R.id.btn_left));
        setTextIfNonZero(rightTextId, (TextView) contentView.findViewById(R.id.btn_right));
        setTextIfNonZero(anymoreTextId, (TextView) contentView.findViewById(R.id.tv_anymore));
    }

    /**
     * 处理点击事件
     *
     * @param clickId id
     */
    private void handleClick(int clickId) {
        switch (clickId) {
            case R.id.btn_left: {
                // The listener is notified before the dialog is dismissed.
                listener.onLeft(dialogId, anymoreChecked);
                dialog.dismiss();
            }
            break;
            case R.id.btn_right: {
                listener.onRight(dialogId, anymoreChecked);
                dialog.dismiss();
            }
            break;
            case R.id.ll_anymore: {
                // Toggles without dismissing; for example, two taps bring the flag back to false
                // and the icon back to the not-checked drawable.
                anymoreChecked = !anymoreChecked;
                anymoreImage.setImageResource(anymoreChecked ? R.drawable.czf_dlg_btn_anymore_yes :
                        R.drawable.czf_dlg_btn_anymore_not);
            }
            break;
        }
    }

    /**
     * 给点击事件绑定监听
     */
    protected void bindClickListeners(View contentView) {
        // A fresh listener is built on each call, so repeated showDialog calls replace the
        // handlers on the two buttons rather than adding more.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v.getId());
            }
        };
        contentView.findViewById(R.id.btn_left).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_right).setOnClickListener(clickListener);
    }

    /**
     * 创建窗口
     *
     * @param contentView 窗口视图
     * @param isOutside   是否可取消
     */
    protected void initWindow(View contentView, boolean isOutside) {
        dialog.setContentView(contentView);
        dialog.setCancelable(isOutside);
        dialog.setCanceledOnTouchOutside(isOutside);
        dialog.getWindow().setWindowAnimations(R.style.czf_anim_dialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The context is cast to Activity to read screen metrics; any other Context type throws
        // ClassCastException, which showDialog's catch prints, so dialog.show is never reached.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        // Width is 75% of the screen width truncated to int, e.g. 1080 px gives 810 px; height
        // wraps the content.
        dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        //最后展示窗口
        dialog.show();
    }

    @Override
    public void showDialog() {
        // Defaults used by the shorter overloads: 0 ids keep the layout texts, and isOutside true
        // allows back-key and outside-touch cancel.
        showDialog(0, 0, 0, true);
    }

    @Override
    public void showDialog(boolean isOutside) {
        showDialog(0, 0, 0, isOutside);
    }

    @Override
    public void showDialog(int promptId) {
        showDialog(promptId, 0, 0, true);
    }

    @Override
    public void showDialog(int promptId, boolean isOutside) {
        showDialog(promptId, 0, 0, isOutside);
    }

    @Override
    public void showDialog(int promptId, int leftTextId, int rightTextId) {
        showDialog(promptId, leftTextId, rightTextId, true);
    }

    @Override
    public void showDialog(int promptId, int leftTextId, int rightTextId, boolean isOutside) {
        showDialog(promptId, leftTextId, rightTextId, 0, isOutside);
    }

    @Override
    public void showDialog(int promptId, int leftTextId, int rightTextId, int anymoreTextId, boolean isOutside) {
        // Any exception from binding or window setup is printed and swallowed, so the caller gets
        // no signal that the dialog did not appear.
        try {
            bindTexts(contentView, promptId, leftTextId, rightTextId, anymoreTextId);
            bindClickListeners(contentView);
            initWindow(contentView, isOutside);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public Dialog getInstance() {
        return dialog;
    }

}
