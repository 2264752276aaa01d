/*
 * Two static factories wrap X5 web view events and hand them to a WebViewClientCallBack. The
 * chrome client forwards progress, titles and file-chooser requests. The view client routes links
 * and reports finished loads. Each forward is guarded by a null check, so with a null callback the
 * clients keep X5's default behaviour, except that links other than http, https or file still go
 * to the system. Each call builds a new view client with its own errorCode: onPageStarted clears
 * it, onReceivedError sets it and onPageFinished reads it.
 */
package com.calmetia.readstudy.web.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.quatevex.common.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calmetia.readstudy.web.callback.WebViewClientCallBack;
import com.calmetia.readstudy.web.config.ImageConfig;

/**
 * Builds the web view clients that pass the page's events on to a WebViewClientCallBack.
 */
public class WebClientFactory {

    private static final String TAG = "WebClientFactory";

    /**
     * Progress, title and file choosers go to the callback.
     */
    public static WebChromeClient createWebChromeClient(final WebViewClientCallBack callBack) {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // super runs before the callback, so X5's own handling happens first.
                super.onProgressChanged(view, newProgress);
                if (callBack != null) {
                    callBack.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (callBack != null) {
                    callBack.onReceivedTitle(view, title);
                }
            }

            // This is the older chooser entry; acceptType and capture are dropped, and only the
            // upload callback is passed on.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (callBack != null) {
                    callBack.openFileChooserImpl(uploadMsg);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning false tells X5 no chooser was shown. Returning true means the callback
                // now owns filePathCallback and must answer it.
                if (callBack == null) {
                    return false;
                }
                callBack.openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        };
    }

    /**
     * The callback decides first whether it handles a link; links that are not http(s), such as
     * the Alipay scheme, are then handed to the system. onPageFinished passes the error code of
     * the last failed load of the page (0 when it loaded).
     */
    public static WebViewClient createWebViewClient(final Activity activity, final WebViewClientCallBack callBack) {
        return new WebViewClient() {
            private int errorCode;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null url is left for the web view to handle.
                if (url == null) {
                    return false;
                }
                // This flag only tells the callback whether the url starts with the
                // ImageConfig.START_APP_URL prefix; this method does not act on it.
                boolean isAliPayUrl = url.startsWith(ImageConfig.START_APP_URL);
                if (callBack != null && callBack.shouldOverrideUrlLoading(view, url, isAliPayUrl)) {
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    return false;
                }
                // An exception from startActivity, for example when no app handles the scheme, is
                // only logged. True is still returned, so the web view never tries to load the url
                // itself.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtil.logError(TAG, "shouldOverrideUrlLoading(): no app for " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on each start, so an error from an earlier load is not reported for this
                // one.
                errorCode = 0;
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                super.onReceivedError(view, code, description, failingUrl);
                // Kept until the next onPageStarted; a failed load sets a nonzero code here, and
                // onPageFinished then passes it to the callback.
                errorCode = code;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (callBack != null) {
                    callBack.onPageFinished(view, url, errorCode);
                }
            }
        };
    }
}
