/*
 * Provides one shared thread pool with no core threads and at most 50 workers, each of which ends
 * after 60 idle seconds. execute() and submit() hand work to it and swallow failures: execute()
 * does so silently, and submit() prints the failure and returns null. Workers come from the nested
 * factory with numbered names, as non-daemon threads at normal priority.
 */
package com.quatevex.common.thread;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static final String THREAD_NAME_PREFIX = "simple-executor-pool-";
    private static final String TAG = "ThreadPoolManager";
    private static ThreadPoolManager instance = new ThreadPoolManager();
    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {
        // The synchronous queue holds nothing, so each task goes to an idle worker, or to a new
        // one until 50 exist.
        executor = new ThreadPoolExecutor(0, 50, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadPoolFactory(THREAD_NAME_PREFIX),
                // With all 50 threads busy, a new task runs on the caller's thread instead of
                // being rejected and lost.
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // Under the caller-runs policy the task may run right here, so execute() can block until
        // it ends, and anything it throws is swallowed by this catch.
        try {
            executor.execute(runnable);
            afterExecute();
        } catch (Throwable throwable) {
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public <T> Future<T> submit(Runnable task, T result) {
        try {
            // Failures inside the task are kept in the returned Future rather than thrown.
            return getExecutor().submit(task, result);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void afterExecute() {
    }


    /**
     * The default thread factory
     */
    static class ThreadPoolFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private static final String THREAD_NAME_SUFFIX = "-thread-";
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        private ThreadPoolFactory(String threadNamePrefix) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();

            // Only one factory is built, so names read simple-executor-pool-1-thread-1, then -2
            // and so on.
            namePrefix = threadNamePrefix + POOL_NUMBER.getAndIncrement() +
                    THREAD_NAME_SUFFIX;
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from their creator, so both are reset
            // here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }


}
