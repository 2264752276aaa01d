/*
 * Dispatches named actions from a web page to DSBridgeJumpToUtils, supplying the context, the
 * activity when the context is one, and an optional OnJumpListener given at construction.
 */
package com.calmetia.readstudy.web.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.LogUtil;

import wendu.dsbridge.CompletionHandler;

public class JumpToMoreUtil {
    private Context context;
    private Activity activity;

    private String logTag = JumpToMoreUtil.class.getSimpleName();

    private OnJumpListener listener;

    /**
     * activity stays null unless context is an Activity; in that case "savepic" passes null and
     * does nothing, and "finish" is skipped.
     */
    public JumpToMoreUtil(Context context) {
        this.context = context;
        if (context instanceof Activity){
            activity = (Activity) context;
        }
    }

    public JumpToMoreUtil(Activity activity, OnJumpListener listener) {
        this(activity);
        this.listener = listener;
    }

    public interface OnJumpListener{
        void onAutoReFresh(boolean needRefresh);
        void onAutoReload(boolean needReload);
        void onAutoFinish(boolean needFinsh);
    }

    /**
     * Returns str when the object is null, the key is absent or reading throws; a key present with
     * a null value gives null, not str.
     */
    public String getStringOrDefault(JSONObject jsonObject,String key, String str) {
        if (jsonObject == null){
            return str;
        }
        String result = str;
        try {
            boolean isContain = jsonObject.containsKey(key);
            if (isContain) {
                result = jsonObject.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * action must be non-null, since a switch on a null String throws NullPointerException;
     * unknown actions do nothing.
     */
    public void onJumpTo(String action, JSONObject data, CompletionHandler<String> handler) throws JSONException {
        LogUtil.logDebug(logTag, "onJumpTo() action =" + action
                +",data ="+(data == null ? "null" : data.toString()));
        switch (action) {
            case "autoFinish":
                // With the one-argument constructor, listener is null and autoFinish does nothing.
                DSBridgeJumpToUtils.autoFinish(listener);
                break;
            case "html":
                DSBridgeJumpToUtils.openDsBridgeWebPage(data,context);
                break;
            case "toast":
                DSBridgeJumpToUtils.showToast(data);
                break;
            case "savepic":
                DSBridgeJumpToUtils.openUrl(activity, data);
                break;
            case "appSetting":
                DSBridgeJumpToUtils.openAppSettings(data,context);
                break;
            case "finish":
                if (activity != null) {
                    DSBridgeJumpToUtils.finishWithResult(data,activity);
                }
                break;
        }
    }
}
