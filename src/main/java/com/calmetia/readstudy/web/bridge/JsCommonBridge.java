/*
 * Lets JavaScript in the page read the app namespace; the argument is ignored.
 */
package com.calmetia.readstudy.web.bridge;

import android.webkit.JavascriptInterface;

import com.calmetia.readstudy.web.config.ImageConfig;

public class JsCommonBridge {
    @JavascriptInterface
    public String getNameSpace(Object params) {
        return ImageConfig.NAMESPACE;
    }
}
