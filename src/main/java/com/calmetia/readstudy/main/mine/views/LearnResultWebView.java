/*
 * Extends DSBridgeWebView with callHandler, which forwards a handler name and arguments to the
 * inner X5 web view.
 */
package com.calmetia.readstudy.main.mine.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.calmetia.readstudy.web.view.DSBridgeWebView;

/**
 * 功能: 学习成果webview
 */
public class LearnResultWebView extends DSBridgeWebView {

    public LearnResultWebView(Context context) {
        // The shorter constructors chain to the three-argument one, filling in null attributes and
        // style 0.
        this(context, null);
    }


    public LearnResultWebView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearnResultWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void callHandler(String method, Object[] args) {
        // The call is skipped when there is no inner view.
        if (getX5WebView() != null) {
            getX5WebView().callHandler(method, args);
        }
    }
}
