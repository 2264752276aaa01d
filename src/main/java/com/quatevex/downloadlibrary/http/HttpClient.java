/*
 * Creates GetRequest objects for a URL and lazily builds one shared OkHttpClient, with a 30-second
 * connect and 60-second read timeout, which every later call to getOkHttpClient returns.
 */
package com.quatevex.downloadlibrary.http;

import com.quatevex.downloadlibrary.core.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds download requests and holds the OkHttp client that runs them.
 */
public class HttpClient {
    private static OkHttpClient okHttpClient;

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /**
     * Synchronized so that concurrent first calls cannot each build their own client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
