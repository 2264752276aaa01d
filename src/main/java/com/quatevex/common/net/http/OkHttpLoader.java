/*
 * Lazily creates one process-wide OkHttp client with a 10-second connect timeout, the shared read
 * timeout, an optional custom SSL socket factory and an event logger, and exposes it for blocking
 * and queued calls. The builder is kept so that addInterceptor can rebuild the client with more
 * interceptors. Each rebuild swaps the client field, and calls already made keep the client they
 * started on. HttpConnect sends requests through enqueue and execute, and evicts pooled
 * connections after network failures.
 */
package com.quatevex.common.net.http;

import android.content.Context;

import com.quatevex.common.constant.Constant;
import com.quatevex.common.utils.LogUtil2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 共享的 OkHttpClient 单例
 */
public class OkHttpLoader {
    /**
     * Log tag also used by ApiDns and HttpConnect.
     */
    public static final String TAG = "OkHttpLoader";

    /**
     * HttpConnect implements this interface. enqueue forwards OkHttp's onFailure and onResponse to
     * it.
     */
    public static interface OkCallBack {
        void onCallStart(Call call);

        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response) throws IOException;
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile OkHttpLoader instance;
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient client;

    private OkHttpLoader(Context ctx) {
        initClient(ctx);
    }

    public static OkHttpLoader getInstance(final Context ctx) {
        // Only the first call's context is used; later calls get the existing instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (OkHttpLoader.class) {
                if (instance == null) {
                    instance = new OkHttpLoader(ctx);
                }
            }
        }

        return instance;
    }

    /**
     * The builder is cached, so interceptors added through addInterceptor accumulate. Adding the
     * same one twice makes it run twice.
     */
    private OkHttpClient.Builder createClientBuilder(final Context ctx) {
        if (clientBuilder != null) {
            return clientBuilder;
        }
        clientBuilder = new OkHttpClient.Builder();
        // 设置连接超时是10秒
        clientBuilder.connectTimeout((long) (10 * 1000), TimeUnit.MILLISECONDS)
                // 设置读取超时
                .readTimeout((long)( Constant.NetConfig.READ_TIMEOUT_MS), TimeUnit.MILLISECONDS);

        // When SslConfig returns null, OkHttp's default platform SSL setup stays in place.
        SSLSocketFactory factory = SslConfig.getSslSocketFactory(ctx);

        if (factory != null) {
            clientBuilder.sslSocketFactory(factory);
        }

        // Every client built from this builder reports call events through the shared factory.
        clientBuilder.eventListenerFactory(OkHttpEventLogger.FACTORY);

        return clientBuilder;
    }

    private void initClient(final Context ctx) {
        client = createClientBuilder(ctx).build();
    }

    public void addInterceptor(final Context ctx, Interceptor interceptor) {
        if (ctx == null || interceptor == null) {
            return;
        }

        // Replaces the client field, so only calls created after this point go through the new
        // interceptor. A null context or interceptor leaves the client unchanged.
        client = createClientBuilder(ctx).addInterceptor(interceptor).build();
    }

    public void cancelAll() {
        if (client == null) {
            return;
        }

        // Cancels queued and running calls on the current client. In HttpConnect's async path, a
        // cancelled call arrives as an IOException and is not retried.
        client.dispatcher().cancelAll();


    }

    public void evictConnections() {
        try {
            LogUtil2.debug(TAG, "OkHttpLoader->evictAll()");
            if (client == null) {
                return;
            }
            // Closes idle pooled connections, so the next attempt opens a fresh connection instead
            // of reusing one that just failed.
            client.connectionPool().evictAll();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public OkHttpClient getClient(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // Rebuilds from the cached builder if the client is missing. A null context returns null
        // without touching the client.
        if (client == null) {
            initClient(ctx);
        }
        return client;
    }

    public void enqueue(Request req, final OkCallBack callback) throws Exception {
        // Both callbacks run on an OkHttp dispatcher thread, not on the caller's thread.
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                callback.onResponse(call, res);
            }

        });
    }

    /**
     * Returns the body text only for a 2xx response. A non-success response is closed and gives
     * null, and any exception, including a failure while reading the body, also gives null.
     */
    public String executeForBody(Request req) {
        try {
            Response res = client.newCall(req).execute();
            if (res == null) {
                return null;
            }

            if (!res.isSuccessful()) {
                res.close();
                return null;
            }
            ResponseBody body = res.body();
            if (body == null) {
                return null;
            }

            return body.string();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Blocking call with no retry or status handling; the caller owns the returned Response and
     * must close it.
     */
    public Response execute(Request req) throws IOException {
        return client.newCall(req).execute();
    }
}
