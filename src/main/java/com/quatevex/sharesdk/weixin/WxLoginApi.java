/*
 * Drives a WeChat login through the WeChat open SDK and reports the outcome to an OnLoginListener.
 * On its first call, login() creates the IWXAPI. It then checks that WeChat is installed,
 * registers this object with WxTransferActivity and sends an authorization request. handleIntent
 * passes an incoming intent to the SDK with a caller-supplied event handler, and onResp reports
 * the reply and finishes the activity set by setActivity. handleIntent needs login() to have run
 * first, since wxApi is created only there.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatevex.sharesdk.OnLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginApi {

    private IWXAPI wxApi;
    private OnLoginListener listener;
    private Context context;
    private Activity activity;
    private String appKey;

    public WxLoginApi(Context context, String appKey, OnLoginListener listener) {
        this.context = context;
        this.listener = listener;
        this.appKey = appKey;
    }

    public void setActivity(Activity act) {
        this.activity = act;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (null != intent) {

            this.wxApi.handleIntent(intent, handler);
        }

    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        // Only authorization replies are handled; other response types, and any reply when no
        // listener is set, are ignored, and in those cases the activity is not finished.
        if (resp instanceof SendAuth.Resp) {
            if (null != this.listener) {
                switch (resp.errCode) {
                    // A denied authorization reports a fixed message instead of errStr. A user
                    // cancel calls onCancel, success passes the whole response on, and every other
                    // code reports errStr.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        this.listener.onError("用户拒绝授权");
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        this.listener.onError(resp.errStr);
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        this.listener.onError(resp.errStr);
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        this.listener.onError(resp.errStr);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        this.listener.onCancel();
                        break;
                    case BaseResp.ErrCode.ERR_BAN:
                        this.listener.onError(resp.errStr);
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        SendAuth.Resp loginResp = (SendAuth.Resp) resp;
                        this.listener.onSucess(resp);
                        break;

                    default:
                        this.listener.onError(resp.errStr);
                }

                try {
                    // The activity is finished and dropped here, so a second reply finds it null
                    // and skips the finish.
                    if (null != this.activity) {
                        this.activity.finish();
                        this.activity = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void login() {

        if (this.wxApi == null) {
            String key = this.appKey;
            // An empty constructor key falls back to the wx_appkey manifest meta-data; if that is
            // missing or the lookup fails, key keeps the empty or null value it had.
            if (TextUtils.isEmpty(key)) {
                try {
                    Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    Object value = metaData == null ? null : metaData.get("wx_appkey");
                    if (value != null) {
                        key = value.toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            this.wxApi = WXAPIFactory.createWXAPI(context, key);
            this.wxApi.registerApp(key);
        }
        if (!this.wxApi.isWXAppInstalled()) {
            if (null != this.listener) {
                this.listener.onErrorUninstallWx();
            }

        } else {
            // Clearing the share API while setting this login API leaves only the login flow
            // registered with WxTransferActivity.
            WxTransferActivity.setShareApi((WXShareApi) null);
            WxTransferActivity.setLoginApi(this);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.example.app";
            this.wxApi.sendReq(req);
        }
    }
}
