package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for dsbridge's DWebView (wendu.dsbridge), which no registry serves, on the X5 WebView
 * the app uses. Objects are registered under a namespace; the page calls
 * {@code _dsbridge.call("namespace.method", JSON.stringify({data: arg, _dscbstub: "cbName"}))}
 * and gets back {"code":0,"data":value} (code -1: no such method). A method of the form
 * {@code m(Object arg)} answers at once; one of the form {@code m(Object arg, CompletionHandler)}
 * runs on the main thread (the app's methods show dialogs and start screens) and answers through
 * the handler, which runs {@code window[cbName](value)} on the page and deletes
 * the callback on complete. Only methods marked @JavascriptInterface can be called. The argument
 * reaches the method as the page sent it: a String, a fastjson JSONObject/JSONArray, a number or
 * null. callHandler runs {@code window._handleMessageFromNative({method, data})} on the page, data
 * being the JSON array of the arguments. The built-in {@code _dsb.closePage} finishes the hosting
 * activity unless the close listener refuses.
 */
public class DWebView extends WebView {

    /** Asked before the page closes its window; false keeps the window open. */
    public interface JavascriptCloseWindowListener {
        boolean onClose();
    }

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JavascriptCloseWindowListener javascriptCloseWindowListener;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatch(methodName, argStr);
            }
        }, "_dsbridge");
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public Object closePage(Object arg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((javascriptCloseWindowListener == null || javascriptCloseWindowListener.onClose())
                                && getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
                return null;
            }
        }, "_dsb");
    }

    /**
     * Registers object's @JavascriptInterface methods under namespace; null stands for the
     * namespace "".
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * This stand-in never blocks the page's alert/confirm/prompt dialogs, so there is nothing to
     * switch off.
     */
    public void disableJavascriptDialogBlock(boolean disable) {
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        javascriptCloseWindowListener = listener;
    }

    /**
     * Calls the page's handler registered as method with args.
     */
    public void callHandler(String method, Object[] args) {
        JSONObject info = new JSONObject();
        info.put("method", method);
        info.put("data", JSON.toJSONString(args == null ? new Object[0] : args));
        evaluateOnMain("window._handleMessageFromNative&&window._handleMessageFromNative(" + info.toJSONString() + ")");
    }

    private String dispatch(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        ret.put("code", -1);
        String namespace = "";
        String name = methodName == null ? "" : methodName.trim();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            namespace = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        Object target = javaScriptNamespaceInterfaces.get(namespace);
        if (target == null) {
            return ret.toJSONString();
        }
        Object arg = null;
        String callback = null;
        if (argStr != null && !argStr.isEmpty()) {
            JSONObject args = JSON.parseObject(argStr);
            arg = args.get("data");
            callback = args.getString("_dscbstub");
        }
        final Method async = findMethod(target.getClass(), name, CompletionHandler.class);
        if (async != null) {
            invokeOnMain(async, target, arg, new PageCompletionHandler(callback));
            ret.put("code", 0);
            return ret.toJSONString();
        }
        Method method = findMethod(target.getClass(), name, null);
        if (method != null) {
            try {
                ret.put("data", method.invoke(target, arg));
                ret.put("code", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret.toJSONString();
    }

    private void invokeOnMain(final Method method, final Object target, final Object arg, final CompletionHandler<Object> handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(target, arg, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static Method findMethod(Class<?> type, String name, Class<?> secondParam) {
        try {
            Method method = secondParam == null ? type.getMethod(name, Object.class) : type.getMethod(name, Object.class, secondParam);
            method.setAccessible(true);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void evaluateOnMain(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Answers one page call through the page's callback function.
     */
    private class PageCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean last) {
            if (callback == null) {
                return;
            }
            String fn = "window[" + JSON.toJSONString(callback) + "]";
            String script = fn + "&&" + fn + "(" + JSON.toJSONString(value) + ")";
            if (last) {
                script += ";delete " + fn;
            }
            evaluateOnMain(script);
        }
    }
}
