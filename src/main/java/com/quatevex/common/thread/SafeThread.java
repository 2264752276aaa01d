/*
 * A Thread whose run() calls Thread.run() and then execute(); only what execute() throws goes to
 * handleError, which ignores it unless overridden.
 */
package com.quatevex.common.thread;

/**
 * 自定义{@link Thread}，{@link #execute()}中抛出的错误都会被自动捕获。
 * 在{@link #handleError(Throwable)}中，监听线程的运行错误。
 *
 */

public abstract class SafeThread extends Thread {

    public void handleError(Throwable error) {

    }

    public abstract void execute();

    @Override
    public void run() {
        super.run();
        try {
            execute();
        } catch (Throwable error) {
            handleError(error);
        }
    }
}
