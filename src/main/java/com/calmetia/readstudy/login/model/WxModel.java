/*
 * Wraps the WeChat login calls for the reading app. Three methods each build a CommonRequestParam
 * against the current API host and add fixed and device fields. They send it with
 * HttpManager.requestOnUiThread and pass the parsed bean, or the error code and message, to the
 * caller's DataCallBack. authorizeWeixin instead starts client-side WeChat authorization through
 * WxLoginApi and relays its outcome to a WxDataCallBack. The only state kept between calls is the
 * cached WxLoginApi plus the context and listener it was built for; WechatLoginPresenter chains
 * wechatLogin into loginWithWechatCode when a loginCode comes back.
 */
package com.calmetia.readstudy.login.model;

import android.content.Context;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.OnLoginListener;
import com.quatevex.sharesdk.weixin.WxLoginApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.readstudy.login.bean.WxAuthorizeBean;
import com.calmetia.readstudy.login.bean.WxLoginRespBean;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.inter.IBaseParentModel;
import com.calmetia.readstudy.readstudybase.inter.WxDataCallBack;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;

public class WxModel extends BaseParentModel implements IBaseParentModel{

    /**
     * Log tag shared by every callback in this class.
     */
    private String tag2 = "WxModel";


    /**
     * Cached authorizer; the two fields below record which context and listener it was built with.
     */
    private WxLoginApi weixinAuth;

    /**
     * Compared by reference, not equals, so any new Activity instance forces a new WxLoginApi.
     */
    private Context weixinAuthContext;

    private WxDataCallBack weixinAuthListener;

    /**
     * 获取扫码授权信息
     */
    public void fetchScanCodeAuth(final DataCallBack callBack) {
        // The host is read from HostConfig on each call, so a changed host applies to the next
        // request.
        final CommonBaseRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/wechat/getscancodeauth/v1.0", 1);
        param.put("deviceType", LoginHelper.getDeviceType());
        param.put("appType", "APP_TYPE_READ");
        // The class token tells SimpleHttpTaskListener which bean type the response maps to before
        // onDataReceived runs.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<WxAuthorizeBean>(WxAuthorizeBean.class) {
            @Override
            public void onDataReceived(WxAuthorizeBean respBean) {
                // The base listener's handling runs first, before the caller is notified.
                super.onDataReceived(respBean);
                LogUtil.logDebug(tag2, "onTaskSucc() respBean = " + respBean);
                // A null callBack is allowed: the response is only logged and then dropped.
                if (callBack == null) {
                    return;
                }

                callBack.onSuccess(respBean);

            }

            @Override
            public void onTaskError(NetError<WxAuthorizeBean> error) {
                super.onTaskError(error);
                LogUtil.logDebug(tag2, "onTaskSucc()");
                if (callBack == null) {
                    return;
                }
                // A null error returns quietly, so in that case the caller hears neither onSuccess
                // nor onError.
                if (error == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 微信授权回调/user/wechat/login
     */

    public void wechatLogin(String wxCode, final DataCallBack<WxLoginRespBean> callBack) {
        // Sends the WeChat code with device id, device type and app version. The reply either
        // carries tokens directly or a loginCode that WechatLoginPresenter passes to
        // loginWithWechatCode.
        final CommonBaseRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/wechat/login/v1.0", 1);
        param.put("code", wxCode);
        param.put("appType", "APP_TYPE_READ");
        param.put("deviceId", DeviceUtil.getDeviceIdentifier());
        param.put("deviceType", LoginHelper.getDeviceType());
        // The version comes from Core.getContext(), so this method needs no Context argument.
        param.put("version", ClickUtils.getAppVersion(Core.getContext()));
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<WxLoginRespBean>(WxLoginRespBean.class) {
            @Override
            public void onDataReceived(WxLoginRespBean respBean) {
                super.onDataReceived(respBean);
                LogUtil.logDebug(tag2, "onTaskSucc() respBean = " + respBean);
                if (callBack == null) {
                    return;
                }

                callBack.onSuccess(respBean);

            }

            @Override
            public void onTaskError(NetError<WxLoginRespBean> error) {
                super.onTaskError(error);
                LogUtil.logDebug(tag2, "onTaskError()");
                if (callBack == null) {
                    return;
                }
                if (error == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 微信二次授权uri:/user/wechat/wechatlogin
     */

    public void loginWithWechatCode(String loginCode, final DataCallBack<WxLoginRespBean> callBack) {
        // Same request shape and callback handling as wechatLogin, except for the endpoint and the
        // key loginCode in place of code.
        final CommonBaseRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/wechat/wechatlogin/v1.0", 1);

        param.put("loginCode", loginCode);
        param.put("appType", "APP_TYPE_READ");
        param.put("deviceId", DeviceUtil.getDeviceIdentifier());
        param.put("deviceType", LoginHelper.getDeviceType());
        param.put("version", ClickUtils.getAppVersion(Core.getContext()));
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<WxLoginRespBean>(WxLoginRespBean.class) {
            @Override
            public void onDataReceived(WxLoginRespBean respBean) {
                super.onDataReceived(respBean);
                LogUtil.logDebug(tag2, "onTaskSucc() respBean = " + respBean);
                if (callBack == null) {
                    return;
                }

                callBack.onSuccess(respBean);

            }

            @Override
            public void onTaskError(NetError<WxLoginRespBean> error) {
                super.onTaskError(error);
                LogUtil.logDebug(tag2, "onTaskError()");
                if (callBack == null) {
                    return;
                }
                if (error == null) {
                    return;
                }
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 微信授权
     */
    public void authorizeWeixin(final Context mActivity, final WxDataCallBack listener) {
        // The WxLoginApi is reused while the context and listener stay the same, and is built
        // again when a call passes a different context or listener.
        if (weixinAuth == null || weixinAuthContext != mActivity || weixinAuthListener != listener) {
            // Stored before building, so the next call compares against this exact pair.
            weixinAuthContext = mActivity;
            weixinAuthListener = listener;
            // The anonymous OnLoginListener forwards each outcome to the listener captured here,
            // which is why a different listener needs a new WxLoginApi.
            weixinAuth = new WxLoginApi(mActivity, "YOUR_WECHAT_APP_ID", new OnLoginListener() {
                @Override
                public void onCancel() {
                    listener.onCancel();
                }

                @Override
                public void onError(String errorMsg) {
                    listener.onError(errorMsg);
                }

                @Override
                public void onErrorUninstallWx() {
                    listener.onErrorUninstallWx();
                }

                @Override
                public void onSucess(BaseResp resp) {
                    // The cast needs resp to be a SendAuth.Resp; any other BaseResp subtype throws
                    // ClassCastException here.
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    LogUtil.logBusinessInfo(tag2, "app_login", " onWxAuth ()  onSucess", " sendResp.openId =" + sendResp.openId + ",url =" + sendResp.url);
                    listener.onSuccess(sendResp);
                }
            });
        }
        // Runs on every call, whether the authorizer was just built or reused.
        weixinAuth.login();
    }

}
