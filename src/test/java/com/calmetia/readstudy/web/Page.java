package com.calmetia.readstudy.web;

import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.calmetia.readstudy.AppRunner;

import java.lang.reflect.Method;

import wendu.dsbridge.DWebView;

/**
 * Acts as a page in a bridge web view: a WebView runs no JavaScript here, so the calls go to the JS interface
 * "_dsbridge" that bridge.js calls, with the argument JSON bridge.js builds, and answers are read from the script
 * the bridge runs on the page.
 */
public final class Page {
    private static int n;

    private Page() {
    }

    /** The platform web view inside the X5 view, which holds what the page was given. */
    public static android.webkit.WebView inner(DWebView view) {
        return (android.webkit.WebView) view.getView();
    }

    /** Calls a bridge method as bridge.js does and returns the bridge's immediate reply ({"code":..,"data":..}). */
    public static String call(DWebView view, String method, String arg, String callback) throws Exception {
        Object js = shadowOf(inner(view)).getJavascriptInterface("_dsbridge");
        Method call = js.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        com.alibaba.fastjson.JSONObject args = new com.alibaba.fastjson.JSONObject();
        args.put("data", arg);
        if (callback != null) {
            args.put("_dscbstub", callback);
        }
        return (String) call.invoke(js, method, args.toJSONString());
    }

    /** Calls an asynchronous bridge method and returns the answer the page's callback gets, or null if none came. */
    public static String answer(DWebView view, String method, String arg, long millis) throws Exception {
        String cb = "dscb" + (++n);
        call(view, method, arg, cb);
        String head = "window[\"" + cb + "\"](";
        AppRunner.waitFor(() -> String.valueOf(lastScript(view)).contains(head), millis);
        String js = String.valueOf(lastScript(view));
        int at = js.indexOf(head);
        if (at < 0) {
            return null;
        }
        String value = js.substring(at + head.length(), js.lastIndexOf(");delete"));
        return (String) JSON.parse(value);
    }

    /** The last script the app ran on the page. */
    public static String lastScript(DWebView view) {
        return shadowOf(inner(view)).getLastEvaluatedJavascript();
    }
}
