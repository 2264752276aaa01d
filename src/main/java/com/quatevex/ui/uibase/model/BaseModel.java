/*
 * Provides a base for models: a destroyed flag that the owning presenter sets through
 * notifyDestroy, log output tagged with the concrete subclass's simple name, and a helper that
 * starts one new thread per call.
 */
package com.quatevex.ui.uibase.model;

import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.StatisticsHelper;

public abstract class BaseModel implements IBaseModel {
    private final String tag = getClass().getSimpleName();

    protected boolean destroyed = false;
    private StatisticsHelper dataHolder = new StatisticsHelper();

    public boolean isDestroyed() {
        return destroyed;
    }

    protected void log(final String msg) {
        LogUtils.log(tag, msg);
    }
    @Override
    public final void notifyDestroy(boolean isDestroy) {
        this.destroyed = isDestroy;
    }

    @Override
    public void runThread(Runnable action) {
        // No pooling: every call creates and starts its own thread.
        new Thread(action).start();
    }
    
}
