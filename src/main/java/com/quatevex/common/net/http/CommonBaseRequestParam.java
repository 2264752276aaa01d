/*
 * Base request parameters that store each value according to the method. GET values go into a map,
 * which getUrl turns into a query string. POST values go straight into a fastjson object, which
 * buildJSON serialises as the body. Call put only after the constructor has set the method,
 * because it branches on it. Headers go into the inherited sorted map, which HttpConnect copies
 * onto the request.
 */
package com.quatevex.common.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.constant.Constant;
import com.quatevex.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public abstract class CommonBaseRequestParam extends HttpParam {
    /**
     * Holds the POST values. getJson serialises it for the request body and for toString.
     */
    private JSONObject json = new JSONObject();
    /**
     * Holds the GET values for the query string. For a POST whose map was filled through
     * setParams, buildJSON moves the entries into the JSON. For a GET, put writes them back into
     * this map, and the JSON stays empty.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * 是否需要token
     */
    protected boolean needToken = false;


    public CommonBaseRequestParam(String url, int method) {
        super(url);
        setMethod(method);

    }

    /**
     * 添加开放式header字段
     *
     * @param key
     * @param header
     */
    public void addHeader(String key, String header) {
        // A null or empty key is ignored. A null or empty value is stored as an empty string, so
        // the key is still kept.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (!TextUtils.isEmpty(header)) {
            headers.put(key, header);
        } else {
            headers.put(key, "");
        }
    }


    @Override
    public String buildJSON() throws ResultException {
        // Both branches return the same JSON string; the loop only matters when the map has
        // entries.
        if (params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            return getJson();
        } else {
            return getJson();
        }
    }

    protected String getJson() {
        return json.toString();
    }

    @Override
    public String getUrl() {
        // POST把参数放入到body里面
        if (Constant.RequestTypes.METHOD_POST == getMethod()) {
            return super.getUrl();
        }
        StringBuilder content = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (count > 0) {
                content.append("&");
            }
            ++count;
            // Keys and values are joined as they are, with no URL encoding, and HashMap iteration
            // order is unspecified. For example, {a=1, b=2} gives base?a=1&b=2 or base?b=2&a=1.
            content.append(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        // With no parameters, the plain URL is returned without a trailing question mark.
        return content.length() > 0 ? String.format("%s?%s", super.getUrl(), content.toString()) : super.getUrl();
    }

    public void put(String name, Object value) {
        if (value != null) {
            // org.json objects and arrays are rejected with IllegalArgumentException whatever the
            // method is. fastjson types are accepted.
            if (value instanceof org.json.JSONObject ||
                    value instanceof JSONArray) {
                throw new IllegalArgumentException("参数类型不能为org.json.JSONObject ，org.json.JSONArray");
            }
        }
        if (getMethod() == Constant.RequestTypes.METHOD_GET) { // GET
            // A null value is stored as an empty string in both branches.
            if (value == null) {
                params.put(name, "");
            } else {
                params.put(name, value);
            }
        } else { // POST

            if (value == null) {
                json.put(name, "");
            } else if (value instanceof String) {
                String valueS = (String) value;
                if (StringUtils.isEmpty(valueS)) {
                    json.put(name, "");
                } else {
                    json.put(name, value);
                }
            } else {
                json.put(name, value);
            }
        }
    }

    public void setParams(Map<String, Object> params) {
        // The map is kept by reference, not copied, so later puts on a GET write into the caller's
        // map.
        this.params = params;
    }

    @Override
    public String toString() {
        // Returns only the POST JSON; GET parameters do not appear here.
        return getJson();
    }

}
