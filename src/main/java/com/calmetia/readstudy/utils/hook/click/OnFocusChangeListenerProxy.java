/*
 * Wraps a view's focus-change listener. Each focus change is logged, then passed with the same
 * view and hasFocus value to the hook callback and after that to the original listener, and either
 * of the two may be null.
 */
package com.calmetia.readstudy.utils.hook.click;

import android.util.Log;
import android.view.View;

public class OnFocusChangeListenerProxy implements View.OnFocusChangeListener{

    private View.OnFocusChangeListener originalListener;
    private HookListenerContract.OnFocusChangeListener hookListener;

    public OnFocusChangeListenerProxy(View.OnFocusChangeListener originalListener, HookListenerContract.OnFocusChangeListener hookListener) {
        this.originalListener = originalListener;
        this.hookListener = hookListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("OnFocusChangeProxy", "---------------OnFocusChangeListenerProxy-------------");
        // The hook runs before the original listener, the same order as in the click proxy.
        if (hookListener != null) {
            hookListener.doInListener(v, hasFocus);
        }
        if (originalListener != null) {
            originalListener.onFocusChange(v, hasFocus);
        }
    }
}
