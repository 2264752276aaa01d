/*
 * Requests a message verification code for a phone number. getVerifyCode puts the phone, device
 * id, message type, app type, a timestamp and the two validate values into a form. It adds a sign
 * computed by SignUtils.hashParts over the signing key and those same values, then sends the
 * request. The parsed GetLoginSmsBean or the error code and message go to the DataCallBack. No
 * state is kept between calls.
 */
package com.calmetia.readstudy.login.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.login.bean.GetLoginSmsBean;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.sign.SignUtils;

/**
 * @Description 获取验证码
 */
public class GetVerifyCodeModel extends BaseParentModel {

    private static final String TAG = "GetVerifyCodeModel";


    /**
     * msgType is sent under the key "type" and is also part of the sign. validateToken and
     * validate are sent and signed unchanged.
     */
    public void getVerifyCode(final String phone, final String msgType, String validateToken, String validate, final DataCallBack callBack) {
        CommonRequestParam commonRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/registry/getmsg/v1.0",
                1);
        // The time is read once and this one string is used in both the body and the sign, so the
        // two always agree. Reading the clock a second time could give a different value.
        String timestamp = String.valueOf(ClickUtils.getCurrentTime());
        commonRequestParam.put("phone", phone);
        commonRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        commonRequestParam.put("type", msgType);
        commonRequestParam.put("appType", "APP_TYPE_READ");
        commonRequestParam.put("timestamp", timestamp);
        commonRequestParam.put("validateToken", validateToken);
        commonRequestParam.put("validate", validate);
        // The signing key comes first, and the values follow in an order that differs from the put
        // calls above. DeviceUtil.getDeviceIdentifier is called again here and must return the
        // same value that was put into deviceId.
        commonRequestParam.put("sign", (SignUtils.hashParts(LoginConstant.signKey, phone, DeviceUtil.getDeviceIdentifier(), msgType, "APP_TYPE_READ", validateToken, validate, timestamp)));
        // Only the two signed requests, this one and checkAccount, plus firstLogin, set media type
        // 2. All other requests in these models keep the default.
        commonRequestParam.setRequestMediaType(2);
        HttpManager.requestOnUiThread(commonRequestParam, new SimpleHttpTaskListener<GetLoginSmsBean>(GetLoginSmsBean.class) {

            @Override
            public void onDataReceived(GetLoginSmsBean getSmsBean) {
                callBack.onSuccess(getSmsBean);
            }

            @Override
            public void onTaskError(NetError<GetLoginSmsBean> error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });

    }
}
