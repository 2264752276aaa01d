/*
 * Turns a request that the page describes as a DsRequestParamBean into a CommonRequestParam and
 * sends it through HttpManager. The callback receives either the parsed JSONObject or the error
 * code and message. The access token header is added first, then the page's parameters and
 * headers, then the media type.
 */
package com.calmetia.readstudy.web.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.constant.LoginConstant;
import com.calmetia.readstudy.request.CommonRequestParam;
import com.calmetia.readstudy.web.bean.DsRequestParamBean;

import java.util.Map;

public class DSBridgeCommonModel {
    private static final String logTag = "DSBridgeCommonModel";

    public static void sendRequest(DsRequestParamBean requestParamBean, final DataCallBack<JSONObject> callback) {
        // A null bean or an empty URL returns without calling the callback, so the caller never
        // hears back.
        if (requestParamBean == null || TextUtils.isEmpty(requestParamBean.getUrl())) {
            return;
        }
        // Method 0 stays 0 and any other value becomes 1, so 0 gives 0 while 2 gives 1.
        int httpMethod = requestParamBean.getMethod() == 0 ? 0 : 1;
        CommonRequestParam param = new CommonRequestParam(requestParamBean.getUrl(), httpMethod);
        // Added under LoginConstant.authorizationHeader, before the page's own headers are added.
        param.addHeader(LoginConstant.authorizationHeader, LoginHelper.getAccessToken());

        setParams(param, requestParamBean.getParameters());
        setHeaders(param, requestParamBean.getHttpHead());
        param.setRequestMediaType(getRequestMediaType(requestParamBean.getHttpHeaderContentType()));


        HttpManager.requestNet(param, new SimpleHttpTaskListener<JSONObject>(JSONObject.class) {
            @Override
            public void onDataReceived(JSONObject data) {
                super.onDataReceived(data);
                // callback is not null-checked here, so a callback must be supplied.
                callback.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<JSONObject> error) {
                super.onTaskError(error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                // Always false, so the listener never reports itself as canceled.
                return false;
            }
        });
    }

    /**
     * Content type 1 maps to media type 0, any other value to media type 2.
     */
    public static int getRequestMediaType(int httpHeaderContentType) {
        int mediaType = httpHeaderContentType == 1 ? 0 : 2;
        logDebug("getRequestMediaType", "mediaType = " + mediaType);
        return mediaType;
    }

    private static void logDebug(String funName, String s) {
        LogUtil.logDebug("DSBridge", "DSBridgeCommonModel " + funName + "() : " + s);
    }

    /**
     * Adds every entry with a non-empty key as a header, converting key and value with
     * String.valueOf, so a value of 5 becomes "5" and null becomes "null"; a null param or object
     * adds nothing.
     */
    public static void setHeaders(CommonRequestParam param, JSONObject jsonObject) {
        if (param == null || jsonObject == null) {
            return;
        }
        for (Map.Entry<String, Object> stringObjectEntry : jsonObject.entrySet()) {
            if (stringObjectEntry == null) {
                continue;
            }
            String key = String.valueOf(stringObjectEntry.getKey());
            String value = String.valueOf(stringObjectEntry.getValue());
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            logDebug("setHeader", "key = " + key + ";value = " + value);
            param.addHeader(key, value);
        }
    }

    /**
     * Walks the entries the same way as setHeaders, but values keep their JSON type instead of
     * being turned into strings.
     */
    public static void setParams(CommonRequestParam param, JSONObject jsonObject) {
        if (param == null || jsonObject == null) {
            return;
        }
        for (Map.Entry<String, Object> stringObjectEntry : jsonObject.entrySet()) {
            if (stringObjectEntry == null) {
                continue;
            }
            String key = String.valueOf(stringObjectEntry.getKey());
            Object value = stringObjectEntry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            logDebug("setParams", "key = " + key + ";value = " + value);
            param.put(key, value);
        }
    }
}
