/*
 * Dialog base that sets its content during construction and ignores repeated show or dismiss
 * calls. Content comes from the first available of three sources: a positive layout id passed to
 * the constructor, then getContentView(), then getLayoutId(). initViews() always runs right after
 * that choice. A subclass gets a dismissal callback through onDismissed().
 */
package com.quatevex.ui.uibase.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;


public abstract class BaseDialog2 extends Dialog {

    public BaseDialog2(@NonNull Context context){
        // A theme id of 0 lets Dialog fall back to its default dialog theme.
        this(context, 0);
    }

    public BaseDialog2(@NonNull Context context, int themeResId){
        // A layout id of 0 means no explicit layout, so setupContent falls through to the
        // overridable hooks.
        this(context, themeResId, 0);
    }


    public BaseDialog2(@NonNull Context context, int themeResId, @LayoutRes int layoutResID){
        super(context, themeResId);
        setupContent(layoutResID);
    }



    @SuppressLint("ResourceType")
    private void setupContent(@LayoutRes int layoutResId){
        // 注意此处   contentView 、 resId优先级
        if (layoutResId > 0){
            setContentView(layoutResId);
        }else if(getContentView() != null){
            setContentView(getContentView());
        }else if(getLayoutId() > 0){
            setContentView(getLayoutId());
        }
        // Runs from the constructor, so subclass field initializers have not run yet when
        // initViews executes.
        initViews();
    }

    @LayoutRes
    protected int getLayoutId(){
        return 0;
    }

    @Nullable
    protected View getContentView(){
        return null;
    }

    /**
     * 页面控件加载
     */
    public abstract void initViews();

    @Override
    public void dismiss() {
        // onDismissed fires only for a dialog that was actually showing, once per show.
        if (isShowing()) {
            super.dismiss();
            onDismissed();
        }
    }

    @Override
    public void show() {
        if (!isShowing()){
            super.show();
        }
    }

    public void onDismissed(){

    }
}
