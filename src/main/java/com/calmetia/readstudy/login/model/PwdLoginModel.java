/*
 * Password login, split into two requests. checkAccount sends the trimmed login id and the
 * password digest, signed together with a timestamp, and returns a CheckAccountBean. firstLogin
 * sends a trimmed login code, unsigned, and returns a PwdLoginSuccessBean. Neither method sends an
 * authorization header. Both ignore a null callback, and both drop a null error, after the base
 * listener has handled the result.
 */
package com.calmetia.readstudy.login.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.bean.CheckAccountBean;
import com.calmetia.readstudy.login.bean.LoginParamBean;
import com.calmetia.readstudy.login.bean.PwdLoginSuccessBean;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.login.contract.PwdLoginContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.sign.SignUtils;
import com.calmetia.readstudy.utils.Md5Utils;
import com.calmetia.readstudy.utils.TextSpanUtils;

/**
 * @Description 密码登录
 */
public class PwdLoginModel extends BaseParentModel implements PwdLoginContract.ILoginModel {
    private static final String TAG="PwdLoginModel";

    @Override
    public void checkAccount(LoginParamBean loginParamBean, String validateToken, String validate, final DataCallBack callBack) {

        // With a null bean the method returns at once: no request is sent and the callback is
        // never called, so the caller gets no error either.
        if (loginParamBean==null){
           return;
       }
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/login/checkaccount/v1.0", 1);
        String timestamp = String.valueOf(ClickUtils.getCurrentTime());
        // The digest is computed once and reused for both the body and the sign. It uses the same
        // trim-then-digest steps as bindPhone and setPassword, so a password stored through those
        // matches here.
        String password = Md5Utils.getStringMd5(TextSpanUtils.trimOrEmpty(loginParamBean.getPassword()));
        // The login id is trimmed here and again inside the sign, so both give the same string.
        commonRequestParam.put("loginId", TextSpanUtils.trimOrEmpty(loginParamBean.getLoginId()));
        commonRequestParam.put("password", password);
        commonRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        // loginType is sent as 0 but is not one of the signed values.
        commonRequestParam.put("loginType", 0);
        commonRequestParam.put("appType", "APP_TYPE_READ");
        commonRequestParam.put("timestamp", timestamp);
        commonRequestParam.put("validateToken", validateToken);
        commonRequestParam.put("validate", validate);
        // The signed values are the login id, device id, app type, password digest, validateToken,
        // validate and timestamp, after the signing key. Their order differs from the
        // getVerifyCode sign, where the app type follows the message type.
        commonRequestParam.put("sign", (SignUtils.hashParts(LoginConstant.signKey, TextSpanUtils.trimOrEmpty(loginParamBean.getLoginId()), DeviceUtil.getDeviceIdentifier(),"APP_TYPE_READ",password,validateToken,validate,timestamp)));
        // Uses the same media type as the other signed request, getVerifyCode.
        commonRequestParam.setRequestMediaType(2);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<CheckAccountBean>(CheckAccountBean.class) {
            @Override
            public void onDataReceived(CheckAccountBean checkAccountBean) {
                // The base handling runs before the null check, so it still happens when callBack
                // is null.
                super.onDataReceived(checkAccountBean);
                if (callBack==null){
                    return;
                }
                callBack.onSuccess(checkAccountBean);
            }

            @Override
            public void onTaskError(NetError<CheckAccountBean> error) {
                super.onTaskError(error);
                // When error is null, nothing reaches the caller.
                if (callBack==null || error==null){
                    return;
                }
                callBack.onError(error.getErrorCode(),error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });

    }

    @Override
    public void firstLogin(String loginCode, final DataCallBack callBack) {
        CommonRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/login/firstlogin/v1.0", 1);
        // Unlike checkAccount, this request has no timestamp and no sign; the code is only
        // trimmed.
        commonBaseRequestParam.put("loginCode", TextSpanUtils.trimOrEmpty(loginCode));
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        // The app version is sent here, as it is in bindWechatAuth.
        commonBaseRequestParam.put("version", ClickUtils.getAppVersion(Core.getContext()));
        commonBaseRequestParam.setRequestMediaType(2);
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<PwdLoginSuccessBean>(PwdLoginSuccessBean.class) {

            @Override
            public void onDataReceived(PwdLoginSuccessBean loginSuccessBean) {
                super.onDataReceived(loginSuccessBean);
                if (callBack==null){
                    return;
                }
                callBack.onSuccess(loginSuccessBean);
            }

            @Override
            public void onTaskError(NetError<PwdLoginSuccessBean> error) {
                super.onTaskError(error);
                if (callBack==null || error==null){
                    return;
                }
                callBack.onError(error.getErrorCode(),error.getErrorMessage());

            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}
