package com.quatevex.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers (fastjson) and the response pipeline: text → envelope
 * {"code","message","body"} → BaseNet whose body comes from an OnParseListener.
 */
public class DataParserUtil {
    private static final String TAG = "DataParserUtil";

    /**
     * Turns the response JSON into the body object of a BaseNet.
     */
    public interface OnParseListener {
        Object onParseBody(JSONObject result);
    }

    // ---- response pipeline ----

    /**
     * Decodes a "Customize-Encoding" response. No response encoding is defined in this build, so
     * the text is handed on unchanged.
     */
    public static String decode(String text) {
        return text;
    }

    public static String decodeData(String text) {
        return decode(text);
    }

    /**
     * Envelope code and message; the listener gets the whole envelope and returns the body.
     */
    public static BaseNet parseData(String result, OnParseListener listener) {
        return parseJsonData(parseObject(result), listener);
    }

    public static BaseNet parseJsonData(JSONObject result, OnParseListener listener) {
        if (result == null) {
            return null;
        }
        BaseNet baseNet = newBaseNet(result);
        if (listener != null) {
            baseNet.setBody(listener.onParseBody(result));
        }
        return baseNet;
    }

    public static BaseNet parseDecodedData(String decoded, boolean isEncode, OnParseListener listener) {
        LogUtil.logDebug(TAG, "parseDecodedData isEncode=" + isEncode);
        return parseData(decoded, listener);
    }

    /**
     * Envelope code and message; the listener gets the "body" object and returns the body.
     * A body that is not a JSON object is kept as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> BaseNet<T> parse(String result, OnParseListener listener) {
        JSONObject json = parseObject(result);
        if (json == null) {
            return null;
        }
        BaseNet<T> baseNet = newBaseNet(json);
        Object body = json.get("body");
        if (body instanceof JSONObject && listener != null) {
            baseNet.setBody((T) listener.onParseBody((JSONObject) body));
        } else {
            baseNet.setBody((T) body);
        }
        return baseNet;
    }

    public static <T> BaseNet<T> parseDecoded(String decoded, boolean isEncode, OnParseListener listener) {
        LogUtil.logDebug(TAG, "parseDecoded isEncode=" + isEncode);
        return parse(decoded, listener);
    }

    private static <T> BaseNet<T> newBaseNet(JSONObject json) {
        BaseNet<T> baseNet = new BaseNet<>();
        baseNet.setCode(json.getIntValue("code"));
        baseNet.setMessage(json.getString("message"));
        return baseNet;
    }

    /**
     * The envelope's "body" as the given type, null when absent.
     */
    public static Object parseBody(JSONObject result, Type type) {
        if (result == null || result.get("body") == null) {
            return null;
        }
        return result.getObject("body", type);
    }

    // ---- parsing ----

    /**
     * Null for empty or invalid JSON.
     */
    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            LogUtil.logError(TAG, "parseObject error " + e.getMessage());
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parseObject(json);
    }

    public static Map<String, Object> parseMap(String json) {
        return parseObject(json);
    }

    /**
     * Null for empty or invalid JSON.
     */
    public static <T> T parseObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            LogUtil.logError(TAG, "parseObject error " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseObject(JSONObject json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return json.toJavaObject(type);
        } catch (Exception e) {
            LogUtil.logError(TAG, "parseObject error " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    /**
     * Null for empty or invalid JSON.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.logError(TAG, "jsonToList error " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> clazz) {
        if (array == null) {
            return null;
        }
        try {
            return array.toJavaList(clazz);
        } catch (Exception e) {
            LogUtil.logError(TAG, "parseList error " + e.getMessage());
            return null;
        }
    }

    /**
     * JSON text of the object; a String is kept as it is, so ParamsCacheManager reads it back
     * unchanged.
     */
    public static String toJson(Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    // ---- field access; a null object or missing key gives the default ----

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.getIntValue(key);
    }

    public static String getString(Map<String, Object> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<String, Object> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.getJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.getJSONArray(key);
    }

    /**
     * The value as a JSON object or array, null when it is neither.
     */
    public static JSON getJson(JSONObject json, String key) {
        Object value = json == null ? null : json.get(key);
        return value instanceof JSON ? (JSON) value : null;
    }
}
