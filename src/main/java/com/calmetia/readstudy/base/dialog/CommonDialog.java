/*
 * Concrete dialog that gives BaseDialog2 a themed Dialog and the common prompt layout, whose views
 * carry the ids BaseDialog2 looks up; all showing and click handling comes from the base class.
 */
package com.calmetia.readstudy.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.calmetia.readstudy.R;

/**
 * @description :普通两按钮dialog，需继承DialogListener实现监听
 */

public class CommonDialog extends BaseDialog2 {

    /**
     * 两个文本+左右两个按钮
     */
    public CommonDialog(Context mContext, DialogListener listener) {
        super(mContext, listener);
    }

    public CommonDialog(Context mContext, DialogListener listener, int showId) {
        super(mContext, listener, showId);
    }

    /**
     * Called from the base constructor, so only context may be used here; inflating with a null
     * parent leaves layout params to dialog.setContentView.
     */
    @Override
    protected void initView() {
        //创建dialog
        dialog = new Dialog(context, R.style.Czf_theme_dialog);
        //视图
        contentView = LayoutInflater.from(context).inflate(R.layout.czf_szy_dlg_common, null);
    }
}
