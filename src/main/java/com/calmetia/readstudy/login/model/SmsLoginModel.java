/*
 * Logs in with a phone number. loginPhone sends the phone, message code, verCode and password,
 * together with device fields, the app type and a fixed channel, to the phone-login endpoint. The
 * parsed SmsLoginBean goes to the callback, or the error code and message on failure. The request
 * carries no authorization header and no sign. A null callback or a null error is skipped after
 * the base listener's handling.
 */
package com.calmetia.readstudy.login.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.bean.SmsLoginBean;
import com.calmetia.readstudy.login.contract.SmsLoginContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;

public class SmsLoginModel extends BaseParentModel implements SmsLoginContract.ILoginModel{
    private static final String TAG="SmsLoginModel";

    @Override
    public void loginPhone(String phone, String msgCode, String verCode, String password, final DataCallBack callBack) {
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/login/phone/v1.0", 1);
        commonBaseRequestParam.put("phone", phone);
        commonBaseRequestParam.put("msgCode", msgCode);
        commonBaseRequestParam.put("verCode",verCode);
        // The password is sent exactly as passed in. Any trimming or digest must be done before
        // this call.
        commonBaseRequestParam.put("password", password);
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        // Of the requests in these models, only this one sends a channel, and its value is fixed.
        commonBaseRequestParam.put("channel", "android");
        HttpManager.requestOnUiThread(commonBaseRequestParam, new SimpleHttpTaskListener<SmsLoginBean>(SmsLoginBean.class) {

            @Override
            public void onDataReceived(SmsLoginBean smsLoginBean) {
                // The base handling runs before the null check, so it is not skipped when callBack
                // is null.
                super.onDataReceived(smsLoginBean);
                if (callBack==null){
                    return;
                }
                callBack.onSuccess(smsLoginBean);
            }

            @Override
            public void onTaskError(NetError<SmsLoginBean> error) {
                super.onTaskError(error);
                // When error is null, the caller is never told the request failed.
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
