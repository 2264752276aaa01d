/*
 * Stands in for a view's click listener. On each click it logs, runs the hook callback and then
 * forwards to the original listener, skipping whichever of the two is null.
 */
package com.calmetia.readstudy.utils.hook.click;

import android.util.Log;
import android.view.View;

public class OnClickListenerProxy implements View.OnClickListener {

    private View.OnClickListener originalListener;
    private HookListenerContract.OnClickListener hookListener;

    public OnClickListenerProxy(View.OnClickListener originalListener, HookListenerContract.OnClickListener hookListener) {
        this.originalListener = originalListener;
        this.hookListener = hookListener;
    }

    @Override
    public void onClick(View v) {
        Log.e("OnClickListenerProxy", "---------------OnClickListenerProxy-------------");
        // The hook runs first, so it sees the click before the original listener handles it.
        if (hookListener != null) {
            hookListener.doInListener(v);
        }
        if (originalListener != null) {
            originalListener.onClick(v);
        }
    }
}
