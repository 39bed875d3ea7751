/*
 * Runs background work on one shared pool of 10 threads with a 5-slot queue. getInstance builds
 * the pool once, on first use, and workRunnable submits tasks to it. When both the threads and the
 * queue are full, the nested handler makes room by dropping the oldest queued task.
 */
package com.alrovel.client.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskWorkFactory {
    private static ExecutorService workExecutor;
    private static volatile AsyncTaskWorkFactory instance;

    private AsyncTaskWorkFactory() {
        // Core and maximum size are both 10, so the 30-second keep-alive does not retire these
        // threads. An 11th concurrent task waits in the queue, and a 16th is handed to the
        // rejection handler.
        this.workExecutor = new ThreadPoolExecutor(10, 10, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue(5), new AsyncTaskExecutionHandler());
    }

    public static AsyncTaskWorkFactory getInstance() {
        if (instance == null) {
            synchronized (AsyncTaskWorkFactory.class) {
                if (instance == null) {
                    instance = new AsyncTaskWorkFactory();
                }
            }
        }
        return instance;
    }

    public void workRunnable(Runnable r) {
        // A null task is ignored without notice, and an exception from execute is logged instead
        // of being thrown to the caller.
        if (r != null && workExecutor != null) {
            try {
                workExecutor.execute(r);
            } catch (Exception e) {
                ClientLogUtils.e("AsyncTaskWorkFactory", "workRunnable:" + e.getMessage());
            }
        }
    }

    // 队列已满时丢弃最早的任务，再提交新任务
    public static class AsyncTaskExecutionHandler implements RejectedExecutionHandler {
        private AsyncTaskExecutionHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // After shutdown the rejected task is dropped without any error.
            if (!executor.isShutdown()) {
                // Removing the head frees one queue slot. If another thread takes that slot first,
                // execute rejects again and this handler runs once more.
                executor.getQueue().poll();
                executor.execute(r);
            }
        }
    }
}
