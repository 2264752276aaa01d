/*
 * Sends the popup load request with the user's access token in the authorization header and passes
 * the parsed PopupListBean to the given callback. A null body becomes onError(-1, "data is null").
 * A network failure passes through the error's own code and message, and every branch tolerates a
 * null callback.
 */
package com.calmetia.readstudy.popup.remote;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.CommonBaseRequestParam;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.popup.bean.PopupListBean;
import com.calmetia.readstudy.readstudybase.http.HostConfig;
import com.calmetia.readstudy.request.CommonRequestParam;

public class PopupLoader {

    public void requestPopups(final DataCallBack<PopupListBean> callback) {
        String url = HostConfig.getInstance().getApiHost() + "/push/popup/load/v1.0";

        CommonBaseRequestParam params = new CommonRequestParam(url, 1);
        params.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        HttpManager.requestOnUiThread(params, new SimpleHttpTaskListener<PopupListBean>(PopupListBean.class) {
            @Override
            public void onDataReceived(PopupListBean lastVersionBean) {
                // The base listener is called first so its own handling still runs before the
                // callback.
                super.onDataReceived(lastVersionBean);

                if (null == lastVersionBean) {
                    if (callback != null) {
                        callback.onError(-1, "data is null");
                    }
                    return;
                }
                if (null != callback) {
                    callback.onSuccess(lastVersionBean);
                }

            }

            @Override
            public void onTaskError(NetError<PopupListBean> error) {
                // The base class sees the error before the callback does, matching the order in
                // onDataReceived.
                super.onTaskError(error);
                if (callback != null) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}
