/*
 * Runs HTTP work on one shared fixed-size thread pool created with the singleton. Submissions go
 * through workRunnable. When the pool and its queue are full, the custom rejection handler evicts
 * the oldest queued task so the new one can be queued.
 */
package com.pelsaro.pay.sdk.http;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskWorkFactory {
    private static ExecutorService workExecutor;
    private static volatile AsyncTaskWorkFactory instance;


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

    private AsyncTaskWorkFactory() {
        // Ten threads and a queue of five: up to 10 tasks run and 5 wait, and the 16th concurrent
        // submission reaches the rejection handler.
        workExecutor = new ThreadPoolExecutor(10, 10, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5), new AsyncTaskExecutionHandler());
    }


    /**
     * A null worker is ignored; an exception thrown by execute is only logged, so that task never
     * runs and its callback is never called.
     */
    public void workRunnable(Runnable worker) {
        if (worker != null && workExecutor != null) {
            try {
                workExecutor.execute(worker);
            } catch (Exception e) {
                Log.e("AsyncTaskWorkFactory", "workRunnable:" + e.getMessage());
            }
        }

    }

    // Drops the oldest queued task and retries when the pool is saturated
    public static class AsyncTaskExecutionHandler implements RejectedExecutionHandler {

        private AsyncTaskExecutionHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // After shutdown the rejected task is dropped silently; otherwise the task removed by
            // poll is discarded and never runs, so its callback never fires.
            if (!executor.isShutdown()) {
                executor.getQueue().poll();
                executor.execute(r);
            }
        }

    }

}
