package com.quatevex.downloadlibrary.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * A GET request; T is the result type (File for downloads).
 */
public class GetRequest<T> {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> headers(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The OkHttp request, with a Range header when starting at a byte offset above 0.
     */
    public Request buildRequest(long rangeStart) {
        Request.Builder builder = new Request.Builder().url(url).get();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (rangeStart > 0) {
            builder.header("Range", "bytes=" + rangeStart + "-");
        }
        return builder.build();
    }
}
