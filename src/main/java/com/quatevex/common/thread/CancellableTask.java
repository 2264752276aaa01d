/*
 * Runs a unit of work on whatever thread calls run(), then hands completion back to the main
 * thread. The atomic state moves from idle to running when run() claims it. cancel() can move it
 * to cancelled. It ends as finished once the shared main-looper handler takes the completion
 * message and calls onComplete, passing whether a cancel happened. reset() puts the state back to
 * idle so the same instance can run again.
 */
package com.quatevex.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个可与执行完成后唤醒主线程的可取消任务
 *
 */
public abstract class CancellableTask implements Runnable {
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 1 << 1;
    private static final int STATE_FINISHED = 1 << 2;
    private static final int STATE_CANCELLED = 1 << 3;

    private static final int MSG_COMPLETE = 1;

    /**
     * One handler on the main looper is shared by every task and by the static post helpers.
     */
    private static MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    private Thread runnerThread; // 执行线程
    private AtomicInteger state = new AtomicInteger(STATE_IDLE);

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 取消该任务的执行，我们不承诺，该任务能够完全阻止任务执行
     *
     */
    public void cancel() {
        // Finished (4) and cancelled (8) are both at least 4, so a second cancel, or a cancel
        // after completion, does nothing.
        if (state.get() >= STATE_FINISHED)
            return;
        if (state.get() == STATE_RUNNING && runnerThread != null) {
            try {
                runnerThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        state.set(STATE_CANCELLED);
        onCancelled();
    }

    public boolean isCancelled() {
        return state.get() == STATE_CANCELLED;
    }

    public boolean isFinished() {
        return state.get() == STATE_FINISHED;
    }

    public void reset() {
        state.set(STATE_IDLE);
    }

    @Override
    public void run() {
        // The compare-and-set lets only an idle task start, so a task cancelled before running
        // never executes and never gets onComplete unless reset() is called first.
        if (!state.compareAndSet(STATE_IDLE, STATE_RUNNING))
            return;
        runnerThread = Thread.currentThread();
        execute();
        mainHandler.obtainMessage(MSG_COMPLETE, this).sendToTarget();
    }

    public abstract void execute();

    protected void onCancelled() {
    }

    public abstract void onComplete(boolean canceled);

    private static class MainHandler extends Handler {

        MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            CancellableTask task = (CancellableTask) msg.obj;
            switch (msg.what) {
                case MSG_COMPLETE:
                    // The flag is read before the state is overwritten, since isCancelled() turns
                    // false once the state becomes finished.
                    boolean canceled = task.isCancelled();
                    task.state.set(STATE_FINISHED);
                    task.onComplete(canceled);
                    break;
            }
        }
    }
}
