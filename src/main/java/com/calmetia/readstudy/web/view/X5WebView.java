package com.calmetia.readstudy.web.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * The app's web view: an X5 web view with the JS bridge of DWebView. The settings and clients are
 * set by DSBridgeApiUtils.initWebView and the hosting screens.
 */
public class X5WebView extends DWebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
