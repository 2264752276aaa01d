/*
 * Wraps a view's long-click listener. Each long press is logged, handed to the hook callback and
 * then to the original listener, and the original's return value is what the view receives.
 */
package com.calmetia.readstudy.utils.hook.click;

import android.util.Log;
import android.view.View;

public class OnLongClickListenerProxy implements View.OnLongClickListener{

    private View.OnLongClickListener originalListener;
    private HookListenerContract.OnLongClickListener hookListener;

    public OnLongClickListenerProxy(View.OnLongClickListener originalListener, HookListenerContract.OnLongClickListener hookListener) {
        this.originalListener = originalListener;
        this.hookListener = hookListener;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.e("OnLongClickProxy", "-------------OnLongClickListenerProxy-----------");
        if (hookListener != null) {
            hookListener.doInListener(v);
        }
        if (originalListener != null) {
            return originalListener.onLongClick(v);
        }

        // With no original listener, the long click is reported as not consumed, whatever the hook
        // did.
        return false;
    }
}
