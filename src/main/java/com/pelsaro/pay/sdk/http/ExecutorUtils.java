/*
 * Static shortcut that submits a runnable to the shared AsyncTaskWorkFactory pool.
 */
package com.pelsaro.pay.sdk.http;

public class ExecutorUtils {
    public static void runHttpRequest(Runnable runnable){
        AsyncTaskWorkFactory.getInstance().workRunnable(runnable);
    }
}
