/*
 * Keeps the WeChat login and share APIs in static fields, which the caller sets before a request
 * is sent.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;

/**
 * 用于微信登陆与分享时使用的中间Activity
 */
public class WxTransferActivity extends Activity {

    protected static WxLoginApi loginApi;
    protected static WXShareApi shareApi;

    public static void setLoginApi(WxLoginApi api) {
        loginApi = api;
    }

    public static void setShareApi(WXShareApi api) {
        shareApi = api;
    }

}
