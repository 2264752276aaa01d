/*
 * Runs one HTTP request through the shared OkHttpLoader client, either blocking (execute) or with
 * callbacks (executeAsync), and retries it under a countdown and a time budget. Both entry points
 * reset result, param, retryCount and startTime on the instance, so one HttpConnect should carry
 * one request at a time. buildRequest turns an HttpParam into an OkHttp Request.
 * handleResponseCode and the exception branches then use the status, the elapsed time and
 * retryCount to decide whether to try again or to stop with a ResultException stored in the
 * HttpResult. The async path retries by re-enqueueing from the OkHttp callback thread.
 */
package com.quatevex.common.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.quatevex.common.constant.Constant;
import com.quatevex.common.constant.Net.HttpErrorCode;
import com.quatevex.common.utils.LogUtil2;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpConnect {

    /**
     * onGetHttpResult is called once no further attempt is pending, with the same HttpResult that
     * every attempt wrote into.
     */
    public interface HttpConnectListener {
        void onCallStart();

        void onGetHttpResult(HttpResult result);
    }

    private HttpParam param;
    /**
     * Shared by all attempts of one request, and replaced by each call to execute or executeAsync.
     */
    private HttpResult result;
    private OkHttpLoader loader;

    private long startTime;
    /**
     * Read and written from both the caller's thread and OkHttp callback threads. volatile makes
     * each write visible to the other thread.
     */
    private volatile int retryCount;

    public HttpConnect(Context ctx) {
        // Only the context of the first HttpConnect ever created is used to build the loader
        // singleton.
        loader = OkHttpLoader.getInstance(ctx.getApplicationContext());
    }

    /**
     * 判断 http的请求是否超时 如果请求的时间大于设定的时间 超时
     *
     * @param start
     * @return
     */
    private boolean isTimeout(final long start) {
        // With READ_TIMEOUT_MS at 30000 the threshold is 18000 ms, measured from the first
        // attempt's startTime, not the current attempt. For example, a retry that fails at 20000
        // ms total counts as timed out.
        long time = (System.currentTimeMillis() - start);
        LogUtil2.debug(OkHttpLoader.TAG, "HttpConnect->timeout() time=" + time + " timeout=" + Constant.NetConfig.READ_TIMEOUT_MS * 0.6 + " retry=" + retryCount);
        // 60% 算超时
        if (time > Constant.NetConfig.READ_TIMEOUT_MS * 0.6) {
            return true;
        }
        return false;
    }

    private Request buildRequest(final HttpParam param) throws ResultException {
        // For a CommonBaseRequestParam in GET mode, this URL already includes the query string
        // built from its parameters.
        String url = param.getUrl();
        Request.Builder builder = new Request.Builder();
        try {
            // 链接不能为空
            if (TextUtils.isEmpty(url)) {
                // Both public callers reject an empty URL before calling this method.
                return builder.build();
            }

            builder.url(url);

            // 设置请求头
            Map<String, String> headers = param.getHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }

        } catch (Exception ex) {
            // A malformed URL or header that OkHttp rejects is only printed, and building
            // continues.
            ex.printStackTrace();
        }

        // builder 参数
        param.setRequestBody(param.buildJSON());

        // The body string from buildJSON, set just above, is built for GET as well but attached
        // only for POST. Any method value other than METHOD_GET is treated as POST below. A
        // ResultException from buildJSON propagates to the caller.
        MediaType type = param.getRequestType();
        if (type != null || param.getMethod() == Constant.RequestTypes.METHOD_POST) {
            if (param.getMethod() == Constant.RequestTypes.METHOD_GET) { // GET请求
                builder.get();
            } else { // POST请求
                RequestBody body;
                // Form bodies are sent as explicit UTF-8 bytes, and an encoding failure becomes
                // NET_PARM_ERROR. Other types pass the string, which OkHttp encodes using the
                // media type's charset.
                if (param.getRequestMediaType() == Constant.RequestTypes.POST_TYPE_FORM) {
                    try {
                        body = RequestBody.create(type, param.getRequestBody().getBytes("UTF-8"));
                    } catch (Exception ex) {
                        throw new ResultException(HttpErrorCode.NET_PARM_ERROR, "请求参数无法转换UTF-8");
                    }
                } else {
                    body = RequestBody.create(type, param.getRequestBody());
                }
                builder.post(body);
            }
        }

        return builder.build();
    }

    /**
     * A 2xx status ends retrying by zeroing the count. A 401 or 403 spends one unit of the budget,
     * or fails with NET_CONNECT_ERROR once the 60 percent limit has passed. Any other status fails
     * at once. The Response stays in result in every case.
     */
    private void handleResponseCode() {

        if (result.getResponse().code() >= 200 && result.getResponse().code() <= 299) {
            retryCount = 0;
        } else if (result.getResponse().code() == 401 || result.getResponse().code() == 403) {

            // http 401 403 判断网络请求是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
            if (isTimeout(startTime)) {
                ResultException ex = new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "服务器拒绝访问 responseCode=" + result.getResponse().code());
                result.setException(ex);
                retryCount = 0;
            } else {
                // In execute, a first 401 drops the count from 2 to 1 here, and the loop's own
                // decrement takes it to 0, so only one attempt is made. In the async path, 2
                // becomes 1 and the request is re-enqueued. A second 401 leaves 0, and the
                // response is returned with no exception.
                retryCount--;
            }

        } else {
            ResultException ex = new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "连接异常 responseCode=" + result.getResponse().code());
            result.setException(ex);
            retryCount = 0;
        }
    }

    /**
     * Enqueues one attempt. Both callbacks run on an OkHttp thread and either enqueue the same
     * Request again or hand result to the listener, so retries chain through callbacks instead of
     * a loop.
     */
    private void sendAsync(final Request request, final HttpConnectListener listener) throws Exception {
        loader.enqueue(request, new OkHttpLoader.OkCallBack() {
            @Override
            public void onCallStart(Call call) {
                if (listener == null) {
                    return;
                }

                listener.onCallStart();
            }

            @Override
            public void onFailure(Call call, IOException ex) {
                ex.printStackTrace();
                LogUtil2.errorWithThrowable(OkHttpLoader.TAG, "HttpConnect->sendRequest()&onFailure() retry=" + retryCount, ex);
                // Without a listener, the failure is only logged, and the chain ends here without
                // a retry.
                if (listener == null) {
                    return;
                }

                // If the URL cannot be read it stays empty, and then the report check below does
                // not match.
                String url = "";
                try {
                    url = call.request().url().toString();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // 学习报告上报的url不重试，直接返回结果
                if (url.contains("learn/exercise/report/")) {
                    result.setException(new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "网络连接异常" + ex.getMessage()));
                    retryCount = 0;
                    listener.onGetHttpResult(result);
                    return;
                }

                // 如果是EOFException错误，判断当前时间间隔是否超时，如果超时，返回网络异常信息，如果没有超时，继续重试
                if (ex instanceof EOFException) {
                    // This tests == 0, where execute tests <= 1. With a budget of 2 and repeated
                    // EOFs inside the time limit, attempts run at counts 2, 1 and 0, so a third
                    // attempt is made before NET_CONNECT_ERROR is set.
                    if ((isTimeout(startTime)) || retryCount == 0) {
                        result.setException(new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "网络读取异常" + ex.getMessage()));
                        retryCount = 0;
                    }

                    // 清空连接池中的连接
                    loader.evictConnections();
                } else

                    // 如果是SocketTimeoutException错误，判断当前时间间隔是否超时，如果超时，返回网络异常信息，如果没有超时，继续重试
                    if (ex instanceof SocketTimeoutException) {
                        // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                        if (isTimeout(startTime) || retryCount == 0) {
                            // SocketTimeout, UnknownHost and SSL failures follow the same rule as
                            // EOF; only the code and message differ. Unknown hosts are also
                            // reported as NET_TIMEOUT.
                            result.setException(new ResultException(HttpErrorCode.NET_TIMEOUT, "网络超时" + ex.getMessage()));
                            retryCount = 0;
                        }

                        // 清空连接池中的连接
                        loader.evictConnections();
                    } else

                        if (ex instanceof UnknownHostException) {
                            // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                            if (isTimeout(startTime) || retryCount == 0) {
                                result.setException(new ResultException(HttpErrorCode.NET_TIMEOUT, "网络连接异常" + ex.getMessage()));
                                retryCount = 0;
                            }

                            // 清空连接池中的连接
                            loader.evictConnections();
                        } else

                            if (ex instanceof SSLException) {
                                // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                                if (isTimeout(startTime) || retryCount == 0) {
                                    result.setException(new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "SSL校验未通过" + ex.getMessage()));
                                    retryCount = 0;
                                }

                                // 清空连接池中的连接
                                loader.evictConnections();
                            } else {
                                // Any other IOException, including a cancelled call, fails at once
                                // without a retry.
                                result.setException(new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "网络连接异常" + ex.getMessage()));
                                retryCount = 0;

                                // 清空连接池中的连接
                                loader.evictConnections();
                            }

                // Retries reuse the same Request and the original startTime, so the 60 percent
                // limit covers all attempts together.
                if (retryCount > 0) {
                    retryCount--;
                    enqueueRequest(request, listener);
                } else {
                    listener.onGetHttpResult(result);
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (listener == null) {
                    return;
                }

                // The response must be stored first, because handleResponseCode reads the status
                // from result.
                result.setResponse(response);
                handleResponseCode();
                LogUtil2.debug(OkHttpLoader.TAG, "HttpConnect->sendRequest()&onResponse() url=" + param.getUrl() + " code=" + response.code() + " retry=" + retryCount);

                // No decrement happens here, unlike onFailure, because handleResponseCode has
                // already lowered or zeroed the count.
                if (retryCount > 0) {
                    enqueueRequest(request, listener);
                } else {
                    listener.onGetHttpResult(result);
                }
            }
        });
    }

    /**
     * Sends one attempt. If enqueueing throws at once, the error becomes a NET_CONNECT_ERROR
     * result, which is passed to the listener.
     */
    private void enqueueRequest(Request request, HttpConnectListener listener) {
        try {
            sendAsync(request, listener);
        } catch (Exception e) {
            e.printStackTrace();
            result.setException(new ResultException(HttpErrorCode.NET_CONNECT_ERROR, "网络连接异常" + e.getMessage()));
            retryCount = 0;
            listener.onGetHttpResult(result);
        }
    }

    /**
     * Blocks the calling thread and returns result in every case. On an HTTP status, the Response
     * is kept even when an exception is also set.
     */
    public HttpResult execute(HttpParam param) {
        result = new HttpResult();

        this.param = param;

        Request request;
        try {
            // An empty URL is rejected with DATA_ERROR before any request is built.
            if (TextUtils.isEmpty(param.getUrl())) {
                result.setException(new ResultException(HttpErrorCode.DATA_ERROR, "URL不能为空"));
                return result;
            }

            request = buildRequest(param);
        } catch (ResultException e) {
            result.setException(e);
            return result;
        }

        // The counter and start time are set only after building, so time spent in buildJSON does
        // not count toward the limit.
        retryCount = Constant.NetConfig.MAX_RETRY_COUNT;
        startTime = System.currentTimeMillis();

        while (retryCount > 0) {
            try {
                // Each pass is one attempt. When handleResponseCode zeroes the count, the
                // decrement at the end of the loop takes it to -1 and the loop exits.
                Response response = loader.execute(request);
                result.setResponse(response);
                handleResponseCode();
            } catch (EOFException e) {

                // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                if ((isTimeout(startTime)) || retryCount <= 1) {
                    result.setException(new ResultException(HttpErrorCode.NET_TIMEOUT, "网络连接异常"));
                    retryCount = 0;
                }

                // 清空连接池中的连接
                loader.evictConnections();
            } catch (SocketTimeoutException e) {

                // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                if (isTimeout(startTime) || retryCount <= 1) {
                    // SocketTimeout, UnknownHost and SSL failures follow the same pattern, and all
                    // three report NET_TIMEOUT here.
                    result.setException(new ResultException(HttpErrorCode.NET_TIMEOUT, "网络超时"));
                    retryCount = 0;
                }

                // 清空连接池中的连接
                loader.evictConnections();
            } catch (UnknownHostException e) {

                // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                if (isTimeout(startTime) || retryCount <= 1) {
                    result.setException(new ResultException(HttpErrorCode.NET_TIMEOUT, "网络连接异常"));
                    retryCount = 0;
                }

                // 清空连接池中的连接
                loader.evictConnections();
            } catch (SSLException e) {
                // 判断是否超时，如果超时，返回网络异常信息，如果不超时，继续重试
                if (isTimeout(startTime) || retryCount <= 1) {
                    result.setException(new ResultException(HttpErrorCode.NET_TIMEOUT, "网络连接异常"));
                    retryCount = 0;
                }

                // 清空连接池中的连接
                loader.evictConnections();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any other exception, other IOExceptions included, ends the loop with DATA_ERROR.
                result.setException(new ResultException(HttpErrorCode.DATA_ERROR, "网络连接异常"));
                retryCount = 0;

                // 清空连接池中的连接
                loader.evictConnections();
            }
            // This decrement runs after every branch, so each attempt uses up a unit here.
            --retryCount;
        }

        return result;
    }

    public void executeAsync(HttpParam param, final HttpConnectListener listener) {
        // Calling this again before the earlier callbacks arrive replaces the result and counters
        // those callbacks still read.
        result = new HttpResult();

        this.param = param;

        Request request;
        try {
            if (TextUtils.isEmpty(param.getUrl())) {
                // Unlike execute, an empty URL is reported through the listener with
                // NET_PARM_ERROR, and so is any ResultException from buildRequest.
                result.setException(new ResultException(HttpErrorCode.NET_PARM_ERROR, "网络连接异常"));
                listener.onGetHttpResult(result);
                return;
            }

            request = buildRequest(param);
        } catch (ResultException e) {
            e.printStackTrace();
            result.setException(new ResultException(HttpErrorCode.NET_PARM_ERROR, e.getMessage()));
            listener.onGetHttpResult(result);
            return;
        }

        retryCount = Constant.NetConfig.MAX_RETRY_COUNT;
        startTime = System.currentTimeMillis();
        // Returns as soon as the first attempt is queued; the outcome arrives only through the
        // listener.
        enqueueRequest(request, listener);
    }
}
