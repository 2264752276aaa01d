/*
 * Receives events from a com.tencent.smtt WebView for its host: load progress, received title,
 * page finish with a load status, two file-chooser requests that take a single-Uri or a Uri-array
 * callback, and URL loads that the host may take over through the boolean result.
 */
package com.calmetia.readstudy.web.callback;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

public interface WebViewClientCallBack {

    /**
     * 进度
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * 选择文件 安卓5.0
     */
    void  openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg);


    /**
     * 网页加载完成
     */
    void onPageFinished(WebView webView, String title, int ltWebViewLoadStatus);

    /**
     * 选择文件
     */
    void openFileChooserImpl(ValueCallback<Uri> uploadMsg) ;

    /**
     *  标题
     */
    void onReceivedTitle(WebView view, String title);


    /**
     * 拦截链接加载
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url, boolean canGoBack);

}
