/*
 * Declares the three callback types that the listener proxies run before a view's own click,
 * focus-change and long-click handling.
 */
package com.calmetia.readstudy.utils.hook.click;

import android.view.View;

public class HookListenerContract {

    public interface OnClickListener {
        void doInListener(View v);
    }

    public interface OnFocusChangeListener {
        void doInListener(View v, boolean hasFocus);
    }

    public interface OnLongClickListener {
        void doInListener(View v);
    }
}
