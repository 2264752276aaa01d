/*
 * Base class for typed HTTP listeners that adds request logging around SimpleHttpTaskListener.
 * onTaskStart stores the HttpParam and logs its URL. onTaskError is final and later reads that
 * stored param to log the URL, error code and a detail text before handing the error to the
 * superclass. afterTaskError is an empty default, so subclasses override only the outcomes they
 * handle.
 */
package com.calmetia.readstudy.http;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;

import okhttp3.Response;

public abstract class AppSimpleHttpListener<DATA> extends SimpleHttpTaskListener<DATA> {

    /**
     * Null until onTaskStart runs; if onTaskError arrives first, the logged url part is empty.
     */
    private HttpParam httpParam;
    private static final String TAG2 = "a";

    public AppSimpleHttpListener(Class clz) {
        super(clz);
    }

    /**
     * This override, like onDataReceived, parseJsonData and onLoadFinish below, only delegates, so
     * parsing behaves as in the superclass.
     */
    @Override
    public BaseNet parseData(String rawData) throws Exception {
        return super.parseData(rawData);
    }

    @Override
    public void onDataReceived(DATA data) {
        super.onDataReceived(data);
    }

    @Override
    public BaseNet parseJsonData(JSONObject jsonObject) throws Exception {
        return super.parseJsonData(jsonObject);
    }

    @Override
    public BaseNet<DATA> onLoadFinish(Response mResponse) throws Exception {
        return super.onLoadFinish(mResponse);
    }


    /**
     * final方法，不需要或者不能再复写
     */
    @Override
    final public void onTaskError(NetError netError) {
        // A null error skips logging but is still passed to the superclass.
        if (netError != null) {
            String netInfo = "url=" + ((httpParam != null) ? httpParam.getUrl() : "");
            // Uses the detail message when it is non-empty, otherwise the general error message.
            if (!StringUtils.isEmpty(netError.getDetailMessage())) {
                netInfo = netInfo + ",errorCode=" + netError.getErrorCode() + ",detail=" + netError.getDetailMessage();

            } else {
                netInfo = netInfo + ",errorCode=" + netError.getErrorCode() + ",detail=" + netError.getErrorMessage();
            }
            LogUtil.logBusinessError("AppSimpleUiHttpTaskListener", "http_request", "onTaskError()", netInfo);
        }
        super.onTaskError(netError);
    }

    @Override
    public void onTaskStart(HttpParam httpParam) {
        super.onTaskStart(httpParam);
        this.httpParam = httpParam;
        String netInfo = "url=" + ((httpParam != null) ? httpParam.getUrl() : "");
        LogUtil.logBusinessInfo(TAG2, "http_request", "onTaskStart()", netInfo);
    }

    /**
     * 请求失败
     *
     * @param netError
     */
    @Override
    public void afterTaskError(NetError netError) {

    }

}
