/*
 * Runs execute() inside run() and sends any Throwable, errors included, to handleError.
 * handleError prints it and reports it to analytics with the app context, and a failure while
 * reporting is caught too. With the default handleError, nothing thrown leaves run().
 */
package com.quatevex.common.thread;

import com.quatevex.common.Core;
import com.quatevex.common.statistics.UmengAnalytics;

import java.io.IOException;

/**
 * Runnable代理类，自动捕获并处理错误，以免runnable
 * 所在的线程或者线程池挂起。
 * 将{@link #execute()}实现成{@link Runnable#run()}即可
 *
 */
public abstract class SafeRunnable implements Runnable {
    public void handleError(Throwable t) {
        try {
            t.printStackTrace();
            UmengAnalytics.reportError(Core.getContext(), t);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public abstract void execute() throws IOException;

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            handleError(t);
        }
    }
}
