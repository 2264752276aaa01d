/*
 * Sends a course code exchange request to the API host with the user's access token and passes the
 * outcome to a DataCallBack. The request runs through HttpManager.requestOnUiThread. Its listener
 * passes received data to onSuccess, and passes a NetError's code and message to onError.
 */
package com.calmetia.readstudy.main.mine.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.mine.contract.CourseExchangeContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

/**
 * 功能: 兑换课程 请求数据层
 */
public class CourseExchangeModel extends BaseParentModel implements CourseExchangeContract.IModel{
    @Override
    public void exchange(String cdKey, final DataCallBack<Object> callBack) {
        // The URL is built from the current API host on every call, so a host change takes effect
        // on the next exchange.
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/learn/course/cdkey/exchange/v1.1", 1);
        param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        param.put("cdkey", cdKey);
        param.setRequestMediaType(2);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object bean) {
                callBack.onSuccess(bean);
            }

            @Override
            public void onTaskError(NetError netError) {
                super.onTaskError(netError);
                // callBack is used here without a null check, so callers must pass one.
                callBack.onError(netError.getErrorCode(),netError.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }
}
