/*
 * Wraps an Android Dialog for subclasses that supply a layout id and set up their views.
 * Construction inflates the layout, creates the Dialog with the given theme, sets the content
 * view, calls the subclass initViews, then attaches the show and dismiss listeners. Both hooks
 * therefore run inside the superclass constructor, before the subclass's own field initializers.
 * show and dismiss act only when the state needs changing and print any exception instead of
 * throwing it. A dismiss listener set by the caller is forwarded through an internal listener.
 */
package com.calmetia.readstudy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calmetia.readstudy.R;

public abstract class BaseDialog2 {
    protected Context context;
    public Dialog dialog;
    protected View contentView;

    public BaseDialog2(Context context) {
        this(context, R.style.Theme_dialog);
    }
    /**
     * isStyleType is ignored; styleType is passed on as the theme resource.
     */
    public BaseDialog2(Context context, int styleType, boolean isStyleType) {
        this(context, styleType);
    }

    public BaseDialog2(Context context, int themeResId) {
        this.context = context;
        initDialog(themeResId);
    }

    private void initDialog(int themeResId) {
        // getLayoutId is called during construction, so it must not depend on subclass fields.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog = new Dialog(context, themeResId);
        dialog.setContentView(contentView);
        initViews();
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(innerDismissListener);
    }

    protected String getClassName() {
        return getClass().getName();
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The generic return type avoids a cast at the call site. A mismatched type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    protected final String getKey(Object key) {
        // Prefixes the key with the runtime class name. For example, key 3 in class a.b.MyDialog
        // gives "a.b.MyDialog#3".
        return getClass().getName() + "#" + key;
    }


    public Dialog getDialog() {
        return dialog;
    }

    public View getContentView() {
        return contentView;
    }

    public Window getWindow() {
        // Unlike isShowing, this does not null-check dialog.
        return dialog.getWindow();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();


    private DialogInterface.OnDismissListener dismissListener = null;

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private DialogInterface.OnDismissListener innerDismissListener = new DialogInterface
            .OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The field is read when the dismiss happens, so a listener set after construction is
            // still called.
            if (BaseDialog2.this.dismissListener != null) {
                BaseDialog2.this.dismissListener.onDismiss(dialog);
            }
        }
    };

    public void show() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface
            .OnShowListener() {
        public void onShow(DialogInterface paramDialogInterface) {

        }
    };
}
