/*
 * hookActivity walks the window's view tree depth first from the decor view. For each view it
 * reads View's non-public listener holder by reflection and replaces each set listener with a
 * proxy built from that listener and the matching hook listener. Only listener kinds whose hook in
 * HookListeners is non-null are touched. It works on the tree as it is at call time, so views
 * added later need another call.
 */
package com.calmetia.readstudy.utils.hook.click;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.common.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps the click, long-click and focus listeners already set on an activity's views in the
 * proxies of this package, so that the hook listeners run before the views' own listeners.
 * Views whose listener is already a proxy are left as they are, so hooking twice is harmless.
 */
public class HookClickManager {

    private static final String TAG = "HookClickManager";

    /**
     * The holder class is loaded on the first call, so the JVM's class initialisation creates the
     * instance lazily and once.
     */
    public static HookClickManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HookClickManager() {
    }

    public void hookActivity(Activity activity, HookListeners listeners) {
        if (activity == null || listeners == null || activity.getWindow() == null) {
            return;
        }
        hookView(activity.getWindow().getDecorView(), listeners);
    }

    private void hookView(View view, HookListeners listeners) {
        if (view == null) {
            return;
        }
        hookListeners(view, listeners);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookView(group.getChildAt(i), listeners);
            }
        }
    }

    private void hookListeners(View view, HookListeners listeners) {
        try {
            // View keeps its listeners in a ListenerInfo object, made on the first setter call.
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            // Null means no listener was ever set on this view, so there is nothing to wrap.
            if (listenerInfo == null) {
                return;
            }
            Class<?> infoClass = listenerInfo.getClass();

            if (listeners.clickListener != null) {
                Field field = infoClass.getDeclaredField("mOnClickListener");
                field.setAccessible(true);
                Object original = field.get(listenerInfo);
                // A null field means that listener kind is unset, and it stays unset; no proxy is
                // put in its place.
                if (original != null && !(original instanceof OnClickListenerProxy)) {
                    // The cast matches the field's declared listener type, and the proxy is given
                    // the view's own listener.
                    field.set(listenerInfo, new OnClickListenerProxy((View.OnClickListener) original, listeners.clickListener));
                }
            }
            if (listeners.longClickListener != null) {
                Field field = infoClass.getDeclaredField("mOnLongClickListener");
                field.setAccessible(true);
                Object original = field.get(listenerInfo);
                if (original != null && !(original instanceof OnLongClickListenerProxy)) {
                    field.set(listenerInfo, new OnLongClickListenerProxy((View.OnLongClickListener) original, listeners.longClickListener));
                }
            }
            if (listeners.focusChangeListener != null) {
                Field field = infoClass.getDeclaredField("mOnFocusChangeListener");
                field.setAccessible(true);
                Object original = field.get(listenerInfo);
                if (original != null && !(original instanceof OnFocusChangeListenerProxy)) {
                    field.set(listenerInfo, new OnFocusChangeListenerProxy((View.OnFocusChangeListener) original, listeners.focusChangeListener));
                }
            }
        } catch (Throwable e) {
            LogUtil.printInfo(TAG, "hookListeners() failed: " + e);
        }
    }

    private static class SingletonHolder {
        private static final HookClickManager INSTANCE = new HookClickManager();
    }
}
