/*
 * Saves and fetches the user's address through the API host. Each method builds a request with the
 * access token in the authorization header and sends it with HttpManager, which delivers the
 * result on the UI thread. The outcome goes to the caller's DataCallBack: onSuccess gets the
 * parsed body, and onError gets the error's code and message. The two methods share no state
 * beyond the base model.
 */
package com.calmetia.readstudy.course.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.http.AppSimpleHttpListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.calmetia.readstudy.userutil.LoginHelper;

public class AddressModel extends BaseParentModel {

    private String tag = AddressModel.class.getSimpleName();

    /**
     * Sends the four fields as request parameters. The response body is read as a plain Object and
     * passed on unchanged, and the result is delivered even after the model has been destroyed.
     */
    public void addAddress(String userName, String phone, String region, String address, final DataCallBack callBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/address/add/v1.0";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        params.put("userName", userName);
        params.put("phone", phone);
        params.put("region", region);
        params.put("address", address);
        HttpManager.requestOnUiThread(params, new AppSimpleHttpListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object bean) {
                callBack.onSuccess(bean);
            }

            // Returning false means the request is never treated as cancelled from this side.
            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void afterTaskError(NetError error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    public void getAddress(final DataCallBack callBack) {
        String url = HostConfig.getInstance().getApiHost() + "/learn/address/get/v1.0";
        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        HttpManager.requestOnUiThread(params, new SimpleHttpTaskListener<AddressInfoBean>(AddressInfoBean.class) {
            @Override
            public void onDataReceived(AddressInfoBean addressInfo) {
                // Drops the response once the model is destroyed, so no success reaches the
                // callback after its owner is gone; errors are still passed on.
                if (AddressModel.this.isDestroyed()) {
                    return;
                }
                callBack.onSuccess(addressInfo);
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }

            @Override
            public void onTaskError(NetError<AddressInfoBean> error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }
}
