/*
 * Sends the account-binding requests of a signed-in user: an authorization bind from a code, phone
 * binding, binding or changing a bind code, and reading the current bind info. Each method builds
 * a CommonRequestParam from the API host and a fixed path. It adds the access token from
 * LoginHelper as the authorization header, puts the app type and device fields, and hands the
 * request to HttpManager.requestOnUiThread. The listener turns the response into the bean class
 * named in its constructor and forwards it to the DataCallBack, or forwards the error code and
 * message. No state is kept between calls, and the token is read anew each time a request is
 * built.
 */
package com.calmetia.readstudy.login.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.bean.BindAccountBean;
import com.calmetia.readstudy.login.bean.BindAuthBean;
import com.calmetia.readstudy.login.bean.UpdateBindBean;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.utils.Md5Utils;
import com.calmetia.readstudy.utils.TextSpanUtils;

public class BindAccountModel extends BaseParentModel {

    /**
     * 微信授权绑定
     */
    public void bindWechatAuth(String code, final DataCallBack callBack) {
        // The host is read from HostConfig on every call, so a host change applies to the next
        // request without rebuilding this model.
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/wechat/bandauth/v1.0", 1);
        // Every request in this class carries the access token. firstLogin and loginPhone send no
        // authorization header.
        commonBaseRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        commonBaseRequestParam.put("code", code);
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        // Of the requests in these models, only this one and firstLogin send the app version, read
        // through Core's context.
        commonBaseRequestParam.put("version", ClickUtils.getAppVersion(Core.getContext()));
        // The class passed to the listener tells it which bean the response body becomes, and
        // onDataReceived gets that type.
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<BindAuthBean>(BindAuthBean.class) {

            @Override
            public void onDataReceived(BindAuthBean bindBean) {
                // callBack must not be null: it is used here without a check when the response
                // arrives.
                callBack.onSuccess(bindBean);
            }

            @Override
            public void onTaskError(NetError<BindAuthBean> error) {
                // The listener's own error handling runs first, then the code and message go to
                // the caller.
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                // The listener never reports itself as cancelled.
                return false;
            }
        });
    }

    /**
     * 手机号绑定
     */
    public void bindPhone(String phone, String password, String msgCode, String verCode, final DataCallBack callBack) {
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/setup/bandphone/v1.0", 1);
        commonBaseRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        commonBaseRequestParam.put("phone", phone);
        // trimOrEmpty trims the password, and Md5Utils.getStringMd5 then digests it, so the server
        // receives the digest and not the typed text. SettingPwdModel.setPassword and
        // PwdLoginModel.checkAccount use the same transform, and all three must stay alike or a
        // password set one way will not match the value login sends.
        commonBaseRequestParam.put("password", Md5Utils.getStringMd5(TextSpanUtils.trimOrEmpty(password)));
        // Both codes are sent unchanged, without trimming.
        commonBaseRequestParam.put("msgCode", msgCode);
        commonBaseRequestParam.put("verCode", verCode);
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<BindAccountBean>(BindAccountBean.class) {

            @Override
            public void onDataReceived(BindAccountBean bindBean) {
                callBack.onSuccess(bindBean);
            }

            @Override
            public void onTaskError(NetError<BindAccountBean> error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 微信绑定
     */
    public void bindWechat(String bandCode, final DataCallBack callBack) {
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/setup/bandwechat/v1.0", 1);
        commonBaseRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        // bandCode is the only field specific to this call. bindWechat and updateBind send
        // identical bodies and differ only in path and result bean.
        commonBaseRequestParam.put("bandCode", bandCode);
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<BindAccountBean>(BindAccountBean.class) {

            @Override
            public void onDataReceived(BindAccountBean bindBean) {
                callBack.onSuccess(bindBean);
            }

            @Override
            public void onTaskError(NetError<BindAccountBean> error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 修改绑定
     */
    public void updateBind(String bandCode, final DataCallBack callBack) {
        // The body is the same as in bindWechat; only the endpoint and the UpdateBindBean result
        // type differ.
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/setup/updateband/v1.0", 1);
        commonBaseRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        commonBaseRequestParam.put("bandCode", bandCode);
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<UpdateBindBean>(UpdateBindBean.class) {

            @Override
            public void onDataReceived(UpdateBindBean bindBean) {
                callBack.onSuccess(bindBean);
            }

            @Override
            public void onTaskError(NetError<UpdateBindBean> error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 获取绑定信息
     */
    public void getBindInfo(final DataCallBack callBack) {
        // The body holds only app and device fields. The user is identified only through the
        // authorization header.
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/band/info/v1.0", 1);
        commonBaseRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<UserBindInfoBean>(UserBindInfoBean.class) {

            @Override
            public void onDataReceived(UserBindInfoBean userBindInfoBean) {
                callBack.onSuccess(userBindInfoBean);
            }

            @Override
            public void onTaskError(NetError<UserBindInfoBean> error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}
