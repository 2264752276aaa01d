/*
 * Static helpers that a web page in an X5WebView reaches through the DSBridge JavaScript bridge.
 * initWebView must run first: it sets the clients and settings, registers JsCommonBridge in the
 * default namespace and registers the given jsApi under "read". A share request flows from
 * share(), as a String or JSONObject, into a JsShareParamBean and then either goes straight to a
 * platform or passes through a share dialog; a successful share calls back into the page through
 * callHandler, using the handler name the page supplied. The other methods return user info as
 * JSON, forward refresh flags to an OnJumpListener and log analytics events, and the only shared
 * state is the log tag.
 */
package com.calmetia.readstudy.web.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.statistics.UmengAnalytics;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.ShareData;
import com.tencent.smtt.sdk.WebSettings;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.dialog.CommonDialog;
import com.calmetia.readstudy.base.dialog.DialogListener;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.web.bridge.JsCommonBridge;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.share.ShareDlgHelper;
import com.calmetia.readstudy.share.ShareItemData;
import com.calmetia.readstudy.share.ShareItemFactory;
import com.calmetia.readstudy.web.bean.CommProtocol;
import com.calmetia.readstudy.web.bean.JsShareParamBean;
import com.calmetia.readstudy.web.callback.WebViewClientCallBack;
import com.calmetia.readstudy.web.view.X5WebView;

import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.ShareHelperConfig;
import onekeyshare.share.ShareHelperParam;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class DSBridgeApiUtils {

    private static String logTag = DSBridgeApiUtils.class.getSimpleName();

    /**
     * Hides the support action bar with its animation turned off, so it disappears at once, then
     * sets the window to full screen; a null activity is ignored. The lint suppression covers
     * setShowHideAnimationEnabled, which the support library marks as restricted.
     */
    @SuppressLint("RestrictedApi")
    public static void hideActionBarFullscreen(AppCompatActivity activity) {
        if (activity == null) {
            return;
        }
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setShowHideAnimationEnabled(false);
            supportActionBar.hide();
        }
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing if the web view is null. The clients come from WebClientFactory and report to
     * webViewClientCallBack, and JavaScript must be on for the bridge objects added below to be
     * callable.
     */
    public static void initWebView(Activity activity, X5WebView mWebView, WebViewClientCallBack webViewClientCallBack,
                                   DSBridgeJsApi jsApi) {
        if (mWebView == null) {
            return;
        }
        mWebView.setWebChromeClient(WebClientFactory.createWebChromeClient(webViewClientCallBack));
        mWebView.setWebViewClient(WebClientFactory.createWebViewClient(activity, webViewClientCallBack));
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.disableJavascriptDialogBlock(true);

        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        mWebView.setJavascriptCloseWindowListener(new DWebView.JavascriptCloseWindowListener() {
            @Override
            public boolean onClose() {
                return false;

            }
        });


        // Every load goes to the network; cached copies are never used.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // 支持js
        mWebView.addJavascriptObject(new JsCommonBridge(), null);
        // Because JsCommonBridge above is registered with a null namespace, JS calls its methods
        // without a prefix, while jsApi methods are reached as read.<method>.
        mWebView.addJavascriptObject(jsApi, "read");
        // 适应一下屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕大小
        mWebView.getSettings().setUseWideViewPort(true);
    }

    /**
     * Accepts the share request as a JSON string or a fastjson JSONObject; null or any other type
     * is logged and dropped. The JSON is serialized again and parsed into JsShareParamBean, and
     * any exception along the way, such as a string that parses to null, is caught and only
     * logged.
     */
    public static void share(final Activity activity, final X5WebView x5WebView,  Object obj, final CompletionHandler<String> handler) {
        try {
            if (obj == null) {
                LogUtil.logError(logTag, " -> : share(): obj == null");
                return;
            }
            JSON json = null;
            if (obj instanceof String) {
                json = JSON.parseObject((String) obj);
            } else if (obj instanceof JSONObject) {
                json = (JSONObject) obj;

            } else {
                LogUtil.logError(logTag, " -> : share(): obj not instanceof Type");
                return;
            }
            String jsonResult = json.toString();
            LogUtil.logDebug(logTag, " -> : share(): jsonResult = " + jsonResult);

            JsShareParamBean jsShareParamBean = DataParserUtil.parseObject(jsonResult, JsShareParamBean.class);
            if (jsShareParamBean == null) {
                LogUtil.logError(logTag, " -> : share(): jsShareParamBean == null");
                return;
            }

            // A platform of "weChat" or "friendsCircle" shares directly with no dialog; any other
            // or missing platform opens the share dialog without a bitmap.
            if (isSocialSharePlatform(jsShareParamBean)) {
                shareToPlatform(activity, jsShareParamBean, x5WebView);
            } else {
                showShareDialog(activity, x5WebView, jsShareParamBean, null);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.logError(logTag, " -> : share(): " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(logTag, " -> : share(): " + e.getMessage());
        }
    }

    /**
     * Builds and shows a share dialog for the page described by jsParamBean, returning early when
     * there is no web view, because a successful share must call back into it. With a non-null
     * shareBitmap the items share that image, otherwise they share the link fields; share() always
     * passes null.
     */
    private static void showShareDialog(final Activity activity, final X5WebView x5WebView,
                                        final JsShareParamBean jsParamBean, final Bitmap shareBitmap) {
        if (x5WebView == null) {
            return;
        }

        final ShareDlgHelper shareDlgHelper = new ShareDlgHelper();


        ShareHelperConfig config = new ShareHelperConfig();
        ShareHelperParam param = new ShareHelperParam();
        config.setShowProgress(true);

        // The item types set here are the values onViewClick receives, so a type changed here must
        // also be changed in the switch below.
        ShareItemData shareWeiChat = new ShareItemFactory.ShareItemBuilder()
                .setType(12)
                .setItemOpen(true)  // 设置是否展示
                .setIconResource(R.drawable.icon_share_friend)  // 设置每个item的图标
                .build();
        config.addShareItem(shareWeiChat);

        ShareItemData shareQQ = new ShareItemFactory.ShareItemBuilder()
                .setType(10)
                .setIconResource(R.drawable.icon_share_circle)
                .setItemOpen(true)

                .build();
        config.addShareItem(shareQQ);

        shareDlgHelper.setShareConfig(config);
        shareDlgHelper.setShareParam(param);

        shareDlgHelper.setShareClickListener(new BaseShareDlgHelper.EmptyShareClickListener() {
            @Override
            public void onViewClick(int settingType) {
                // Clicks on type 12 and type 10 pick the image method or the link method depending
                // on whether a bitmap was given; type 34 saves the bean's picture; any other type
                // is ignored.
                switch (settingType) {
                    case 10:
                        if (shareBitmap != null) {
                            shareDlgHelper.shareImageDirect(shareBitmap);
                        } else {
                            shareDlgHelper.shareWithTags();
                        }
                        break;
                    case 12:
                        if (shareBitmap != null) {
                            shareDlgHelper.shareImage(shareBitmap);
                        } else {
                            shareDlgHelper.shareToWeixin();
                        }
                        break;
                    case 34:
                        LogUtil.logDebug(logTag, ": setShareClickListener(): 保存到手机");
                        saveImageToAlbum(activity,jsParamBean);
                        break;
                }
            }
        });

        shareDlgHelper.setShareEventListener(new BaseShareDlgHelper.EmptyShareEventListener() {
            @Override
            public void onCancel(boolean isUserPress) {
                super.onCancel(isUserPress);
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }

            @Override
            public void onShareSucc(ShareData shareData) {
                LogUtil.logError(logTag, "ds_business"+"分享成功 - data = " + shareData + "!!!" +
                        "bitmap =" + shareBitmap);
                // An empty shareCallback means the page asked for no notice; otherwise the named
                // JS handler is called with no arguments.
                if (!TextUtils.isEmpty(jsParamBean.getShareCallback())){
                    x5WebView.callHandler(jsParamBean.getShareCallback(), new Object[]{});
                }
            }

            @Override
            public void onShareError(ShareData data) {
            }

            @Override
            public void onClickEvent(int viewId) {
            }
        });
        // Maps link to the page URL, pic to the image URL, title to the title and desc to the
        // content, all before the dialog is shown.
        shareDlgHelper.getShareParam().setSharePageUrl(jsParamBean.getLink());
        shareDlgHelper.getShareParam().setShareImgUrl(jsParamBean.getPic());
        shareDlgHelper.getShareParam().setShareTitle(jsParamBean.getTitle());
        shareDlgHelper.getShareParam().setShareContent(jsParamBean.getDesc());
        LogUtil.logDebug(logTag, "ds_business" +
                "showDlgShare(): 显示弹窗");
        shareDlgHelper.showShareDialog(activity);
    }

    /**
     * Does nothing without an activity or a bean. Off Wi-Fi the user must confirm first: the right
     * button saves pic and the left one does nothing. On Wi-Fi the save starts at once.
     */
    private static void saveImageToAlbum(final Activity activity, final JsShareParamBean jsParamBean) {
        if (jsParamBean== null ||activity == null) {
            return;
        }
        if (!AppUtils.isWifiConnected(activity)) {
            // 非wifi网络时先弹窗提醒
            CommonDialog dialog = new CommonDialog(activity, new DialogListener() {
                @Override
                public void onRight(int source, boolean isCheck) {
                    ImageSaver.saveImage(activity,jsParamBean.getPic());
                }

                @Override
                public void onLeft(int source, boolean isCheck) {
                }
            });
            dialog.showDialog(R.string.net_remind_save);
        } else {
            ImageSaver.saveImage(activity,jsParamBean.getPic());
        }
    }

    /**
     * Shares straight to the platform named in the bean, using the same page fields as the dialog
     * path. Only "weChat" and "friendsCircle" are acted on, and isSocialSharePlatform guarantees
     * one of them for the single caller here. On success the page's shareCallback handler is
     * called, provided the web view exists and the name is non-empty.
     */
    private static void shareToPlatform(Activity activity, final JsShareParamBean jsParamBean, final X5WebView x5WebView) {
        ShareDlgHelper shareDlgHelper = new ShareDlgHelper();

        ShareHelperParam shareHelperParam = buildShareHelperParam(jsParamBean);
        shareDlgHelper.setShareParam(shareHelperParam);

        shareDlgHelper.setShareEventListener(new BaseShareDlgHelper.EmptyShareEventListener() {
            @Override
            public void onShareError(ShareData data) {
                super.onShareError(data);
            }

            @Override
            public void onShareSucc(ShareData shareData) {
                super.onShareSucc(shareData);
                if (x5WebView == null){
                    return;
                }
                if (!StringUtils.isEmpty(jsParamBean.getShareCallback())){
                    x5WebView.callHandler(jsParamBean.getShareCallback(), new Object[]{});
                }
            }
        });

        if (TextUtils.equals(jsParamBean.getPlatform(), "weChat")) {
            shareDlgHelper.shareToWeixinWithActivity(activity);
        } else if (TextUtils.equals(jsParamBean.getPlatform(), "friendsCircle")) {
            shareDlgHelper.shareWithTagsAndActivity(activity);
        }
    }

    /**
     * Copies link, pic, title and desc into a new ShareHelperParam and clears its enabled flag.
     */
    private static ShareHelperParam buildShareHelperParam(JsShareParamBean jsShareParamBean){
        ShareHelperParam shareHelperParam = new ShareHelperParam();
        shareHelperParam.setSharePageUrl(jsShareParamBean.getLink());
        shareHelperParam.setShareImgUrl(jsShareParamBean.getPic());
        shareHelperParam.setShareTitle(jsShareParamBean.getTitle());
        shareHelperParam.setShareContent(jsShareParamBean.getDesc());
        shareHelperParam.setEnabledFlag(false);
        LogUtil.logDebug(logTag, " -> : getShareHelperParam(): param = " + shareHelperParam);
        return shareHelperParam;
    }

    /**
     * Returns true only for a non-null bean whose platform equals "weChat" or "friendsCircle"
     * exactly; the match is case-sensitive, so "wechat" returns false and falls back to the
     * dialog.
     */
    public static boolean isSocialSharePlatform(JsShareParamBean jsShareParamBean){
        return jsShareParamBean != null && !StringUtils.isEmpty(jsShareParamBean.getPlatform()) &&
                (TextUtils.equals(jsShareParamBean.getPlatform(), "weChat") ||
                        TextUtils.equals(jsShareParamBean.getPlatform(), "friendsCircle"));
    }

    /**
     * Sends the page the logged-in user as CommProtocol JSON, or an empty CommProtocol when there
     * is no user info. The nickname is passed through unchanged, while a null avatar, user id or
     * phone becomes empty. The token comes from the session's login bean.
     */
    public static void getUserInfo(CompletionHandler<String> handler) {
        LogUtil.logError("DSBridgeApiUtils", "js 联调 - getUserInfo - ");
        String result = "";
        try {
            UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
            CommProtocol commProtocol;
            if (userInfoBean != null) {
                String nickname = userInfoBean.getNickName();
                String avatar = StringUtils.nullToEmpty(userInfoBean.getUserPic());
                String userId = StringUtils.nullToEmpty(userInfoBean.getUserId());
                String phone_number = StringUtils.nullToEmpty(userInfoBean.getPhone());
                String gender = String.valueOf(userInfoBean.getSex());
                String token = UserSession.getInstance().getLoginBean().getAccessToken();

                commProtocol = new CommProtocol(token, userId, nickname, avatar, gender, phone_number);
                commProtocol.setInviteCode(userInfoBean.getInviteCode());
            } else {
                commProtocol = new CommProtocol();
            }
            result = DataParserUtil.toJsonString(commProtocol);
        } catch (Exception e) {
            // Any failure, for example a missing login bean while user info exists, leaves result
            // as an empty string.
            LogUtil.logError(logTag, "js 联调 - getUserInfo - 异常 - " + e);

            e.printStackTrace();
        }
        LogUtil.logError(logTag, "js 联调 - getUserInfo - 结果 - " + result);
        // complete runs after the try block, so the page always gets a reply, an empty string on
        // failure; handler must be non-null.
        handler.complete(result);
    }

    /**
     * Tells the listener whether to refresh: true when data is null or has no needRefresh key,
     * otherwise that key's value, so {"needRefresh":false} gives false. A null listener is not
     * called. The key here is needRefresh, unlike the needRefrush key read in finishWithResult.
     */
    public static void handleAutoRefresh(JSONObject data, JumpToMoreUtil.OnJumpListener listener) {
        if (listener != null) {
            if (data != null) {
                boolean needRefresh = true;
                boolean isContain = data.containsKey("needRefresh");
                if (isContain) {
                    needRefresh = data.getBoolean("needRefresh");
                }
                listener.onAutoReFresh(needRefresh);
            } else {
                listener.onAutoReFresh(true);
            }
        }
    }

    /**
     * Logs an analytics event from a JSON string or JSONObject; other types and unparsable strings
     * are dropped. eventid is required, and para is sent as the event parameter when it is
     * non-empty, so {"eventid":"e1"} calls onEvent while {"eventid":"e1","para":"p"} calls
     * onEventWithParam.
     */
    public static void onUmengEvent(Object obj) {
        LogUtil.logError(logTag, "js 联调 - onUmengEvent - " + obj);

        try {
            JSONObject jsonObject;
            if (obj instanceof String) {
                jsonObject = JSON.parseObject((String) obj);
            } else if (obj instanceof JSONObject) {
                jsonObject = (JSONObject) obj;
            } else {
                return;
            }
            if (jsonObject == null) {
                return;
            }
            String eventId = "";
            boolean isContain = jsonObject.containsKey("eventid");
            if (isContain) {
                eventId = jsonObject.getString("eventid");
            }
            String para = "";
            if (jsonObject.containsKey("para")) {
                para = jsonObject.getString("para");
            }
            if (!TextUtils.isEmpty(eventId)) {
                if (TextUtils.isEmpty(para)) {
                    UmengAnalytics.onEvent(Core.getContext(), eventId);
                } else {
                    UmengAnalytics.onEventWithParam(Core.getContext(), eventId, para);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
