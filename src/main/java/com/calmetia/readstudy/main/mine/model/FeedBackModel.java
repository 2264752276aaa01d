/*
 * Posts feedback text and a phone value to the API host with the user's access token, and reports
 * the result to an optional DataCallBack. Data and errors arrive through a SimpleHttpTaskListener
 * handed to HttpManager.requestOnUiThread. The base listener handles each outcome first. Then
 * success passes the received object on, and failure passes the NetError's code and message.
 */
package com.calmetia.readstudy.main.mine.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.main.mine.contract.FeedBackContract;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.readstudybase.model.BaseParentModel;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.userutil.LoginHelper;

/**
 * 功能: 发送反馈请求数据层
 */
public class FeedBackModel extends BaseParentModel implements FeedBackContract.IModel {

    @Override
    public void sendFeedBack(String content, String phone, final DataCallBack callBack) {
        CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/admin/feedback/save/v1.0", 1);
        param.put("content", content);
        param.put("phone", phone);
        param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());
        param.setRequestMediaType(2);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<Object>(Object.class) {
            @Override
            public void onDataReceived(Object bean) {
                super.onDataReceived(bean);
                // A null callback is allowed: the base listener still processes the response,
                // which is then dropped.
                if (null == callBack) return;
                callBack.onSuccess(bean);
            }


            @Override
            public void onTaskError(NetError<Object> netError) {
                super.onTaskError(netError);
                if (null == callBack) return;
                callBack.onError(netError.getErrorCode(), netError.getErrorMessage());
            }

        });

    }
}
