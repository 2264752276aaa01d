/*
 * Sets the password of the signed-in account. setPassword sends the password digest with the
 * access token and device fields. On success it passes whatever the listener yields to the
 * callback, because the listener is typed to Object. Errors reach the caller through the
 * afterTaskError override of AppSimpleHttpListener.
 */
package com.calmetia.readstudy.login.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.login.contract.SettingPwdContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.utils.Md5Utils;
import com.calmetia.readstudy.utils.TextSpanUtils;

public class SettingPwdModel extends BaseParentModel implements SettingPwdContract.IModel {
    private static final String TAG = "SettingPwdModel";

    @Override
    public void setPassword(String password, final DataCallBack callBack) {
        CommonBaseRequestParam commonBaseRequestParam = new CommonRequestParam(HostConfig.getInstance().getApiHost()
                + "/user/setup/setpwd/v1.0", 1);
        commonBaseRequestParam.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        // Same trim and digest as bindPhone and checkAccount. If the steps here differed, the
        // digest checkAccount sends at login would not match the one stored by this call.
        commonBaseRequestParam.put("password", Md5Utils.getStringMd5(TextSpanUtils.trimOrEmpty(password)));
        commonBaseRequestParam.put("deviceId", DeviceUtil.getDeviceIdentifier());
        commonBaseRequestParam.put("appType", "APP_TYPE_READ");
        commonBaseRequestParam.put("deviceType", LoginHelper.getDeviceType());
        // The result type is Object, so callers get no typed bean and should take the onSuccess
        // call itself as the sign that the password was set.
        HttpManager.requestOnUiThread(commonBaseRequestParam, new AppSimpleHttpListener<Object>(Object.class) {

            @Override
            public void onDataReceived(Object pwdBean) {
                callBack.onSuccess(pwdBean);
            }

            @Override
            public void afterTaskError(NetError error) {
                // The base onTaskError handling runs before the code and message are forwarded.
                // callBack and error are both used without null checks.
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
