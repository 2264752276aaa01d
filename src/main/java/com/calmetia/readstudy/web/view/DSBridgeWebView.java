/*
 * Hosts a DSBridge-enabled X5 web view inflated from a layout and reports the outcome of each page
 * load to one optional listener. Construction inflates the layout and registers two JavaScript
 * objects: a bridge in the default namespace, and a "read"-namespace API that calls back into this
 * view. It then installs the client and configures the settings. The client keeps the last error
 * code of the current load. That code is reset when a page starts, overwritten by network or
 * certificate errors, and passed to the listener when the page finishes, so 0 means no error was
 * recorded.
 */
package com.calmetia.readstudy.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quatevex.common.utils.LogUtil2;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.web.bridge.JsCommonBridge;
import com.calmetia.readstudy.web.inter.OnGetPublicSubstanceListener;
import com.calmetia.readstudy.web.utils.DSBridgeJsApi;

import wendu.dsbridge.DWebView;

public class DSBridgeWebView extends LinearLayout implements OnGetPublicSubstanceListener {

    private static final String TAG = "DSBridgeWebView";
    private X5WebView webView;
    private Context mContext;
    private WebViewClientListener mWebViewClientListener;
    private WebViewClient mViewClient = new WebViewClient() {
        // Error of the load in progress, shared by the callbacks below; it only has meaning
        // between onPageStarted and onPageFinished.
        private int errorCode;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil2.info(TAG, "load url加载完成:" + url);
            if (mWebViewClientListener != null) {
                // Forwards the stored code, so a load that hit onReceivedError reports that error
                // here instead of 0.
                mWebViewClientListener.onWebViewLoadFinished(view, url, errorCode);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on every start so that an error from a previous page is not reported for
            // this one.
            errorCode = 0;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The parameter shadows the field, so this. is needed to store it.
            this.errorCode = errorCode;
            LogUtil2.error(TAG, " onReceivedError() errorCode=" + errorCode);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load. errorCode is set here, so the listener
            // does not receive 0 for a page cancelled this way.
            errorCode = ERROR_FAILED_SSL_HANDSHAKE;
            handler.cancel();
            LogUtil2.error(TAG, " onReceivedSslError()");
        }
    };

    public DSBridgeWebView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.webview_dsbridge, this, true);
        this.mContext = context;

        webView = findViewById(R.id.webview);
        // Registered before any loadUrl so pages can call these objects as soon as their scripts
        // run; the null name puts this bridge in the default namespace, while jsApi is exposed
        // under "read".
        webView.addJavascriptObject(new JsCommonBridge(), null);
        DSBridgeJsApi jsApi = new DSBridgeJsApi();
        jsApi.attachContext(context);
        // jsApi reaches this view again through getX5WebView, which implements the listener passed
        // here.
        jsApi.setPublicSubstanceListener(this);
        webView.addJavascriptObject(jsApi, "read");
        webView.setWebViewClient(mViewClient);
        // With LOAD_NO_CACHE set below, every load goes to the network instead of the HTTP cache.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        //缓存相关代码
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.disableJavascriptDialogBlock(true);
        webView.setJavascriptCloseWindowListener(new DWebView.JavascriptCloseWindowListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
    }

    /**
     * Satisfies the listener handed to jsApi by giving it the inner web view.
     */
    @Override
    public X5WebView getX5WebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setWebViewClientListener(WebViewClientListener webViewClientListener) {
        mWebViewClientListener = webViewClientListener;
    }

    public DSBridgeWebView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance, after the LinearLayout
     * itself is set up.
     */
    public DSBridgeWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    /**
     * 网页加载的监听器
     */
    public interface WebViewClientListener {

        /**
         * 接收到网页加载完成
         * @param view 对应webview视图
         * @param url 当前加载完成的url
         * @param errorCode 错误码
         */
        void onWebViewLoadFinished(com.tencent.smtt.sdk.WebView view, String url, int errorCode);
    }
}
