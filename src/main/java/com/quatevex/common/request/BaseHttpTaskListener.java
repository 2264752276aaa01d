/*
 * Adapts IHttpTaskListener to two simpler hooks, onErrorCode and onDataReceived, which have empty
 * defaults so subclasses override only what they need. onLoadFinish and parseData stay abstract.
 */
package com.quatevex.common.request;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpParam;

import okhttp3.Response;

public abstract class BaseHttpTaskListener<DATA> implements IHttpTaskListener<DATA> {

    @Override
    public void onTaskStart(HttpParam param) {

    }

    @Override
    public abstract BaseNet<DATA> onLoadFinish(Response baseResp) throws Exception;

    @Override
    public void onTaskError(NetError<DATA> error) {
        if (error != null) {
            onErrorCode(error.getErrorCode());
        } else {
            // A null error is reported as code 7.
            onErrorCode(7);
        }
    }

    @Override
    public void onTaskSucc(BaseNet<DATA> data) {
        // Only the body of the result is passed on, not the BaseNet wrapper.
        onDataReceived(data.getBody());
    }

    @Override
    public boolean hasCanceled() {
        return false;
    }

    public abstract BaseNet parseData(String strData) throws Exception;

    public void onErrorCode(int code) {

    }

    public void onDataReceived(DATA mResul) {

    }
}
