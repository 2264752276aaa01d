/*
 * Serializable description of one HTTP call: the target url, a method code, body parameters, extra
 * headers and a content-type code, all set and read through plain accessors. Unset ints stay 0.
 * Under the class comment's rules, an object with only a url set is a GET request with a JSON
 * content type. toString lists all five fields.
 */
package com.calmetia.readstudy.web.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * HTTP request a page asks the app to send. method 0 is GET, any other POST;
 * httpHeaderContentType 1 is form data, any other JSON.
 */
public class DsRequestParamBean implements Serializable {
    private String url;
    private int method;
    /**
     * A fastjson JSONObject, which is also a Map from names to values, so the entries can be read
     * as a map.
     */
    private JSONObject parameters;
    /**
     * Header names mapped to values, kept in a fastjson object like the parameters.
     */
    private JSONObject httpHead;
    private int httpHeaderContentType;

    public JSONObject getHttpHead() {
        return httpHead;
    }

    public int getHttpHeaderContentType() {
        return httpHeaderContentType;
    }

    public int getMethod() {
        return method;
    }

    public JSONObject getParameters() {
        return parameters;
    }

    public String getUrl() {
        return url;
    }

    public void setHttpHead(JSONObject httpHead) {
        this.httpHead = httpHead;
    }

    public void setHttpHeaderContentType(int httpHeaderContentType) {
        this.httpHeaderContentType = httpHeaderContentType;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setParameters(JSONObject parameters) {
        this.parameters = parameters;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DsRequestParamBean{" +
                "url='" + url + '\'' +
                ", method=" + method +
                ", parameters=" + parameters +
                ", httpHead=" + httpHead +
                ", httpHeaderContentType=" + httpHeaderContentType +
                '}';
    }
}
