/*
 * Logs each outgoing request, its body, the time taken to get the response, and the response
 * headers at debug level, then passes the response back unchanged.
 */
package com.calmetia.readstudy.http.interceptor.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 日志打印的拦截器
 */
public class LoggingInterceptor implements Interceptor {
    private final static String TAG = "OkHttpLoader";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.logDebug(TAG, "request:" + request.toString());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // Writes the body into a separate buffer so it can be logged as UTF-8 text; the
            // request itself is sent from its own body afterwards.
            requestBody.writeTo(requestBuffer);
            LogUtil.logDebug(TAG, "request body :" + requestBuffer.readUtf8());//打印请求的json串
        }
        // The timing covers only the rest of the chain after this interceptor, including the
        // network call.
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();

        LogUtil.logDebug(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        if (response.code() == 302) {
        }
        return response;
    }
}
