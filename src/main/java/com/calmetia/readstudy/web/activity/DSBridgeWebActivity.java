/*
 * Hosts a web page in an X5WebView for the app's JS bridge, opened through static helpers that
 * pass a DSParamBean extra. initView relies on getBundleExtras having already stored the URL,
 * title, type and full-screen flag. It builds the top bar, wires the JS API object and page
 * callbacks, loads the URL and then applies full-screen mode. Page callbacks turn the load result
 * into status layouts and decide whether the close button shows. The page can set the right-button
 * action, show a share entry, update the right sign and ask for a refresh on each resume. On
 * tablets with type 1, landscape letterboxes the web view.
 */
package com.calmetia.readstudy.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.view.FontTextView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.e.utils.CourseLaunchHelper;
import com.calmetia.readstudy.main.course.bean.PaySuccessEvent;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.view.NormalImageView;
import com.calmetia.readstudy.web.bean.DSBTopBarRightBean;
import com.calmetia.readstudy.web.bean.DSBridgeUrlInfo;
import com.calmetia.readstudy.web.bean.DSParamBean;
import com.calmetia.readstudy.web.callback.WebViewClientCallBack;
import com.calmetia.readstudy.web.inter.DSBridgeTopBarGetViewCallBack;
import com.calmetia.readstudy.web.inter.DSBridgeTopBarViewListener;
import com.calmetia.readstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.readstudy.web.inter.OnGetPublicSubstanceListener;
import com.calmetia.readstudy.web.manager.DSBridgeTopBarManager;
import com.calmetia.readstudy.web.utils.DSBridgeApiUtils;
import com.calmetia.readstudy.web.utils.DSBridgeJsApi;
import com.calmetia.readstudy.web.utils.DSBridgeUpDateTopBarUtils;
import com.calmetia.readstudy.web.utils.LayoutParamsFactory;
import com.calmetia.readstudy.web.view.X5WebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class DSBridgeWebActivity extends BaseTidoActivity implements View.OnClickListener, DSBridgeUiBaseLifeCycleListener, OnGetPublicSubstanceListener, DSBridgeTopBarViewListener
{
    private static final String TAG = "DSBridgeWebActivity";
    public X5WebView mWebView;
    private ProgressBar mProgressBar;
    private FrameLayout mWebViewFl;

    public NormalImageView imgRightIcon;
    public FontTextView mTvRightTopbar;
    protected LinearLayout layoutTopBar;
    private LinearLayout layoutRightText;
    private TextView tvBack;

    public NormalImageView mIvBack;
    public FontTextView mTopbarTv;
    public FontTextView mTvClose;
    private View mLineDivider;
    private ImageView imgTexIconRight;

    private Map<String, DSBridgeUrlInfo> mUrlMap = new HashMap<>();

    private String mUrl;//通过路由携带过来的URL

    private String mUrlTitle;//通过路由携带过来的标题

    /**
     * Type from the DSParamBean; only the value 1 enables tablet resizing in updateView.
     */
    private int mParamType;
    private boolean isShowLeftCloseBtn = false;  //是否显示左上角的关闭按钮
    private boolean leftBackHasHide = false;  //关闭按钮已经隐藏了以后，不显示了。

    private ViewGroup layoutShareGift;
    private DSBridgeJsApi dsBridWebViewJsApi;

    private DSBridgeTopBarManager topBarManager;

    private boolean isFullScreen;//是否全屏

    /**
     * 打开dsBridge网页
     *
     * @param activity
     * @param dsParamBean
     */
    public static void startDSBridge(Activity activity, DSParamBean dsParamBean)
    {
        // A null activity, a null bean or an empty URL makes the call a silent no-op.
        if (dsParamBean == null || activity == null)
        {
            return;
        }
        String url = dsParamBean.getUrl();

        Intent intent = new Intent();
        LogUtil.logDebug(TAG, "ds_business -> :startDSBridge (): url =" + url);

        if (!TextUtils.isEmpty(url))
        {
            intent.setClass(activity, DSBridgeWebActivity.class);
            intent.putExtra("DSParamBean", dsParamBean);
            // Flags are added only on the no-result branch, because a new-task launch would not
            // deliver a result back to the caller; results use request code 31230.
            if (dsParamBean.isNeedResult())
            {
                activity.startActivityForResult(intent, 31230);
            } else
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * 打开dsBridge网页，不需要返回结果
     *
     * @param context
     * @param dsParamBean
     */
    public static void startDsBridgeNoResult(Context context, DSParamBean dsParamBean)
    {
        if (dsParamBean == null || context == null)
        {
            return;
        }
        String url = dsParamBean.getUrl();

        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url))
        {
            intent.setClass(context, DSBridgeWebActivity.class);
            intent.putExtra("DSParamBean", dsParamBean);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; no result can
            // come back on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    private void initFullScreen()
    {
        // Runs after the URL load has been issued; when the flag is off, the top bar and
        // orientation stay as laid out.
        if (!isFullScreen)
        {
            return;
        }

        layoutTopBar.setVisibility(View.GONE);


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        DSBridgeApiUtils.hideActionBarFullscreen(this);
        // On tablets updateView runs at once with whatever configuration is current at this
        // moment.
        if (DeviceUtil.isTablet(getContext()))
        {
            updateView(getResources().getConfiguration());
        }


    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState)
    {
        super.initView(rootView, savedInstanceState);
        // Registered here and unregistered in onDestroy; while registered, any PaySuccessEvent
        // closes this page.
        EventBusUtils.register(this);

        // Order matters: views must exist before the web setup loads the URL, and full-screen
        // hides a top bar that initView has already found.
        initView(rootView);
        initWebViewSetting();
        initFullScreen();
    }


    @Override
    public int getCustomToolBarLayoutResId()
    {
        return R.layout.topbar_webview_img_text;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_web_dsbridge;
    }

    private void initView(View rootView)
    {
        layoutTopBar = (LinearLayout) findViewById(R.id.topbar_webview);
        layoutShareGift = (LinearLayout) findViewById(R.id.layoutShareGift);
        imgRightIcon = (NormalImageView) findViewById(R.id.img_extra_icon);
        mIvBack = (NormalImageView) findViewById(R.id.iv_back);
        tvBack = (TextView) findViewById(R.id.tv_back);

        layoutRightText = (LinearLayout) findViewById(R.id.layout_right_text);
        imgTexIconRight = (ImageView) findViewById(R.id.img_tex_icon_right);
        mTopbarTv = (FontTextView) findViewById(R.id.topbarTv);
        mTvRightTopbar = (FontTextView) findViewById(R.id.tv_extra_info);

        mWebView = (X5WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.web_view_pb);
        mWebViewFl = (FrameLayout) findViewById(R.id.web_view_fl);

        mLineDivider = findViewById(R.id.line_divider);
        mTvClose = (FontTextView) findViewById(R.id.tv_close);

        imgRightIcon.setOnClickListener(this);
        layoutRightText.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTopbarTv.setOnClickListener(this);

        // Shows the route title at once; a page title replaces it later only when this one is
        // empty.
        setWebTitle(mUrlTitle);
        TopBarViewCallback topBarViewCallback = new TopBarViewCallback();

        // The manager reaches the top bar views only through this callback and reports lifecycle
        // events back to this activity.
        topBarManager = new DSBridgeTopBarManager(topBarViewCallback);
        topBarManager.setLifeCycleListener(this);

    }

    @Override
    protected void getBundleExtras(Bundle extras)
    {
        super.getBundleExtras(extras);
        DSParamBean dsParamBean = (DSParamBean) extras.getSerializable("DSParamBean");
        // A missing bean shows the empty layout and leaves mUrl and the title unset for the later
        // load.
        if (dsParamBean == null)
        {
            showEmptyLayout();
            return;
        }

        mParamType = dsParamBean.getType();
        mUrl = dsParamBean.getUrl();
        mUrlTitle = dsParamBean.getTitle();
        isFullScreen = dsParamBean.isFullScreen();

    }


    @Override
    public X5WebView getX5WebView()
    {
        return mWebView;
    }

    /**
     * Gives the top bar manager the activity's views and routes a right-button bean back to the
     * activity, where it becomes the click action.
     */
    public class TopBarViewCallback implements DSBridgeTopBarGetViewCallBack
    {
        @Override
        public TextView getTopBarLeftTextView()
        {
            return tvBack;
        }

        @Override
        public ImageView getTopBarLeftImage()
        {
            return mIvBack;
        }

        @Override
        public TextView getTopBarLeftCloseTextView()
        {
            return mTvClose;
        }

        @Override
        public TextView getTopBarTitleTextView()
        {
            return mTopbarTv;
        }

        @Override
        public TextView getTopBarRightTextView()
        {
            return mTvRightTopbar;
        }

        @Override
        public ImageView getTopBarRightOnlyImageView()
        {
            return imgRightIcon;
        }

        @Override
        public ImageView getTopBarRightImageViewAndTex()
        {
            return imgTexIconRight;
        }

        @Override
        public View getTobBarLayout()
        {
            return layoutTopBar;
        }

        @Override
        public View getTopBarLineDivider()
        {
            return mLineDivider;
        }

        @Override
        public View getTobBarRightTexImageLayout()
        {
            return layoutRightText;
        }

        @Override
        public void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean)
        {
            DSBridgeWebActivity.this.setDSBTopBarRightBean(dsbTopBarRightBean);
        }
    }

    private void initWebViewSetting()
    {
        // The JS API object gets this activity as its lifecycle, content and top-bar listener
        // before it is handed to initWebView, so the page can call back as soon as it loads.
        dsBridWebViewJsApi = new DSBridgeJsApi();
        dsBridWebViewJsApi.setActivity(this);
        dsBridWebViewJsApi.setLifeCycleListener(this);
        dsBridWebViewJsApi.setPublicSubstanceListener(this);
        dsBridWebViewJsApi.setTopBarViewListener(this);


        WebClientCallback webClientCallback = new WebClientCallback();
        DSBridgeApiUtils.initWebView(this, mWebView, webClientCallback, dsBridWebViewJsApi);

        loadUrl();
    }


    private void loadUrl()
    {

        // Exceptions here are caught and dropped; statusLayoutRetry reuses this same path to
        // reload.
        try
        {
            LogUtil.logDebug(TAG, "ds_business -> :initWebViewSetting (): ");

            webviewLoad(mUrl);

        } catch (Exception e)
        {

        }
    }


    public class WebClientCallback implements WebViewClientCallBack
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isAliPayUrl)
        {
            return DSBridgeWebActivity.this.shouldOverrideUrlLoading(view, url, isAliPayUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url, int clientErrorCode)
        {
            try
            {
                //判断网络是否可用
                if (!DeviceUtil.isActiveNetworkConnected(DSBridgeWebActivity.this) || clientErrorCode == -1)
                {
                    showNetErrorLayout();
                } else
                {
                    // Codes 0 and -15 count as success and clear the status layout. A code of -1,
                    // or no active network, shows the network error. Any other code, for example
                    // -2, shows the load error.
                    if (clientErrorCode == 0 || clientErrorCode == -15)
                    {
                        hideStatusLayout();
                    } else
                    {
                        showLoadErrorLayout();
                    }

                }

                // The close button is offered only once history exists, that is after navigating
                // beyond the first page.
                isShowLeftCloseBtn = mWebView.canGoBack();

                setUpTopLeftText();

            } catch (Exception e)
            {
                e.printStackTrace();
                // Any exception while handling the result also ends in the load error layout.
                showLoadErrorLayout();
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            mProgressBar.setProgress(newProgress);
            // Progress 0 brings up the loading layout; at 100 the bar is set to GONE, and nothing
            // in this class makes it visible again.
            if (newProgress == 0)
            {
                showLoadingLayout();
            }
            if (newProgress == 100)
            {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            // Page titles apply only when the route gave no title.
            if (TextUtils.isEmpty(mUrlTitle))
            {
                if (mUrlMap.get(mUrl) != null)
                {
                    mUrlMap.get(mUrl).setTitle(title);
                }
                setWebTitle(title);
            }
        }


        @Override
        public void openFileChooserImpl(ValueCallback<Uri> uploadMsg)
        {
            DSBridgeWebActivity.this.openFileChooserImpl(uploadMsg);

        }

        @Override
        public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg)
        {
            DSBridgeWebActivity.this.openFileChooserImplForAndroid5(uploadMsg);
        }


    }


    /**
     * Returning false leaves every URL to the web view; subclasses can override this to intercept
     * navigation.
     */
    protected boolean shouldOverrideUrlLoading(WebView webView, String url, boolean isAliPayUrl)
    {
        return false;
    }


    public void setWebTitle(String title)
    {
        mTopbarTv.setText(title);
    }

    protected void webviewLoad(String url)
    {
        LogUtil.logDebug(TAG, "ds_business -> :initWebViewSetting (): url = " + url);
        mWebView.loadUrl(url);
    }


    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg)
    {
    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg)
    {
    }


    /**
     * 页面和点击事件相关设置
     */
    public void onClickRightSign()
    {
        // js comes from setDSBTopBarRightBean; while it is empty the right button does nothing.
        // The handler is called with no arguments.
        if (!TextUtils.isEmpty(js))
        {

            mWebView.callHandler(js, new Object[]{});
        }
    }

    /**
     * 点击右侧按钮时调用的js方法
     */
    private String js;

    public void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean)
    {
        if (dsbTopBarRightBean == null)
        {
            return;
        }

        // A null bean leaves the previous action in place.
        js = dsbTopBarRightBean.getClickAction();
    }


    public void setUpTopLeftText()
    {

        //判断是否需要显示
        boolean visible = !leftBackHasHide && isShowLeftCloseBtn;
        mTvClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        mLineDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            // Close sets result code 102 for a caller that used startActivityForResult; back
            // finishes without setting a result.
            case R.id.tv_close:
                setResult(102);
                finish();
                break;

            case R.id.layout_right_text:
            case R.id.img_extra_icon:
                onClickRightSign();
                break;
        }

    }


    @Override
    public void statusLayoutRetry(View view)
    {
        super.statusLayoutRetry(view);
        loadUrl();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateView(newConfig);
    }

    private void updateView(Configuration newConfig)
    {
        // Phones and types other than 1 keep the layout from the XML.
        if (!DeviceUtil.isTablet(getContext()))
        {
            return;
        }
        if (mParamType == 1)
        {
            int backColor;
            FrameLayout.LayoutParams layoutParams;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                //横屏
                backColor = ContextCompat.getColor(getActivity(), R.color.black);
                int[] screenSize = DeviceUtil.getScreenSizeArray(this);

                float ratio = 1.78f;
                int width = screenSize[0];
                int height = screenSize[1];
                // For screenSize {1080, 2340}, 2340/1080 = 2.17 exceeds 1.78, giving 1922 by 1080.
                // For {1200, 1920}, 1.6 does not, giving 1920 by 1078 (1920/1.78).
                if (1.0f * height / width > 1.78)
                {
                    layoutParams = new FrameLayout.LayoutParams((int) (width * ratio), width);
                } else
                {
                    layoutParams = new FrameLayout.LayoutParams(height, (int) (height / 1.78));
                }
                layoutParams.gravity = Gravity.CENTER;

            } else
            {
                //竖屏
                backColor = ContextCompat.getColor(getActivity(), R.color.white);
                // Portrait goes back to match-parent on a white background.
                layoutParams = LayoutParamsFactory.frameMatchParentParams();

            }

            mWebViewFl.setBackgroundColor(backColor);
            mWebView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void showPoliteShare(final JSONObject params)
    {
        // View changes are posted to the UI thread before any view is touched.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                layoutShareGift.setVisibility(View.VISIBLE);
                // Each call replaces the click listener, so a tap uses the params from the most
                // recent call.
                layoutShareGift.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // Missing keys fall back to empty strings; any failure while launching
                            // is caught and printed.
                            String courseId = DataParserUtil.getString(params, "courseId", "");
                            String teacherId = DataParserUtil.getString(params, "teacherId", "");
                            String packageType = DataParserUtil.getString(params, "packageType", "");
                            String channelId = DataParserUtil.getString(params, "channelId", "");
                            String channelCoursePkgId = DataParserUtil.getString(params, "channelCoursePkgId", "");
                            String courseLabelType = DataParserUtil.getString(params, "courseLabelType", "");
                            CourseLaunchHelper.jumpYcbRule(DSBridgeWebActivity.this, courseId, teacherId, packageType,
                                    channelId, channelCoursePkgId, courseLabelType);
                        } catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // When the JS API has auto refresh on, every resume calls read.autoRefreshCallback on
            // the page; an exception here is printed and ignored.
            if (dsBridWebViewJsApi.isAutoRefresh() && mWebView != null)
            {
                mWebView.callHandler("read.autoRefreshCallback", new Object[0]);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mWebView != null)
        {
            // The web view is destroyed after the event bus unregistration, so no event reaches a
            // destroyed page.
            mWebView.destroy();
        }
    }

    @Subscribe
    public void onPaySuccessEvent(PaySuccessEvent event)
    {
        finish();
    }

    @Override
    public void updateRightSign(JSONObject jsonObject)
    {
        // Hands the JSON to the manager's update callback, which changes the right-side views
        // supplied by TopBarViewCallback.
        DSBridgeUpDateTopBarUtils.updateTopBarRightSign(jsonObject, topBarManager.getUpdateCallBack());
    }
}
