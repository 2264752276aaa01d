package com.calmetia.readstudy.main.course.utils.speech;

import com.quatevex.common.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON安全解析工具类。
 * 为org.json包的JSONObject/JSONArray的get方法提供安全的封装，
 * 在解析异常时记录日志并返回合理的默认值，避免程序崩溃。
 */
public class SafeJsonUtils {
    /** 日志标签 */
    private static final String logTag = "JSONUtils";

    /**
     * 安全获取JSON数组指定位置的JSONArray。
     *
     * @param array JSON数组对象
     * @param n 索引位置
     * @return 对应位置的JSONArray，失败时返回空数组
     */
    public static JSONArray getJsonArrayAt(JSONArray array,int n){
        // Any failure, including an out-of-range index or a value of the wrong type, yields a new
        // empty array.
        try{
            return array.getJSONArray(n);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return new JSONArray();
    }

    /**
     * 安全获取JSON数组指定位置的JSONObject。
     *
     * @param array JSON数组对象
     * @param n 索引位置
     * @return 对应位置的JSONObject，失败时返回空对象
     */
    public static JSONObject getJsonObjectAt(JSONArray array,int n){
        // Unlike the other getters, only JSONException is caught here.
        try{
            return array.getJSONObject(n);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 安全获取JSON对象中的布尔值。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的布尔值，失败返回false
     */
    public static boolean getBoolean(JSONObject jsonObj,String key) {
        try {
            // A missing key and a real false look the same to the caller.
            return jsonObj.getBoolean(key);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * 安全获取JSON对象中的双精度浮点数。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的double值，失败返回0
     */
    public static double getDouble(JSONObject jsonObj,String key) {
        try {
            // Failure returns 0, which cannot be told apart from a stored 0.
            return jsonObj.getDouble(key);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * 安全获取JSON对象中的整数。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的int值，失败返回0
     */
    public static int getInt(JSONObject jsonObj,String key) {
        try {
            // Failure returns 0, which callers in this package treat as a real score.
            return jsonObj.getInt(key);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * 安全获取JSON对象中的JSONArray。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的JSONArray，失败返回空数组
     */
    public static JSONArray getJsonArray(JSONObject jsonObj,String key) {
        try {
            return jsonObj.getJSONArray(key);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return new JSONArray();
    }

    /**
     * 安全获取JSON对象中的JSONObject。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的JSONObject，失败返回空对象
     */
    public static JSONObject getJsonObject(JSONObject jsonObj,String key){
        try {
            return jsonObj.getJSONObject(key);
        } catch (Exception e) {
            LogUtil.logError(logTag,e.getMessage());
        }
        return new JSONObject();
    }

    /**
     * 安全获取JSON对象中的长整型值。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的long值，失败返回0
     */
    public static long getLong(JSONObject jsonObj,String key) {
        try {
            return jsonObj.getLong(key);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * 安全获取JSON对象中的字符串。
     *
     * @param jsonObj JSON对象
     * @param key 键名
     * @return 对应的字符串，失败返回空字符串
     */
    public static String getString(JSONObject jsonObj, String key) {
        try {
            // A missing key returns "", so callers that append to it never see null.
            return jsonObj.getString(key);
        } catch (Exception e) {
            LogUtil.logError(logTag, e.getLocalizedMessage());
        }
        return "";
    }
}
