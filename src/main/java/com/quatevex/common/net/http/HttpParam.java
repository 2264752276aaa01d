/*
 * Abstract holder for one request's URL, headers, method, body string and body encoding, which
 * HttpConnect reads to build the OkHttp request. Subclasses supply buildJSON. HttpConnect stores
 * its output back through setRequestBody, then picks a media type from requestMediaType.
 */
package com.quatevex.common.net.http;

import com.quatevex.common.constant.Constant;
import com.quatevex.common.constant.MediaTypes;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;

public abstract class HttpParam implements Serializable {
    /**
     * The TreeMap keeps headers sorted by key, so they are copied onto the request in that order.
     */
    protected Map<String, String> headers = new TreeMap<>();

    /**
     * postType can only be read through getPostType; HttpConnect's choice of body type reads
     * requestMediaType.
     */
    private int postType = Constant.RequestTypes.POST_TYPE_JSON;
    private String url;

    protected String requestBody = "";
    protected int requestMediaType = Constant.RequestTypes.POST_TYPE_JSON;
    /**
     * 1 equals METHOD_POST, so a param is a POST until setMethod changes it.
     */
    private int method = 1;

    public HttpParam(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public abstract String buildJSON() throws ResultException;

    public int getMethod() {
        return method;
    }

    public int getPostType() {
        return postType;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public int getRequestMediaType() {
        return requestMediaType;
    }

    /**
     * POST_TYPE_FORM maps to TEXT_MEDIA_TYPE, and POST_TYPE_JSON to the JSON type,
     * DEFAULT_MEDIA_TYPE, which any other value maps to as well.
     */
    public MediaType getRequestType() {
        if (requestMediaType == Constant.RequestTypes.POST_TYPE_FORM) {
            return MediaTypes.TEXT_MEDIA_TYPE;
        } else if (requestMediaType == Constant.RequestTypes.POST_TYPE_JSON) {
            return MediaTypes.DEFAULT_MEDIA_TYPE;
        } else {
            return MediaTypes.DEFAULT_MEDIA_TYPE;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setPostUrl(String postUrl) {
        // Replaces the URL whatever the method is.
        this.url = postUrl;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestMediaType(int requestMediaType) {
        this.requestMediaType = requestMediaType;
    }
}
