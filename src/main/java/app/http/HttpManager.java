/*
 * Runs HTTP requests on a bounded thread pool and keeps running totals of transferred bytes,
 * connect time, socket time and request count. The record methods add to these totals. Each submit
 * first logs them as averages when the app is debuggable, then wraps the request in a
 * RequestCallable and HttpTask and hands the task to the pool. The constructor also turns on
 * WebView cookie acceptance.
 */
package app.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.taobao.windvane.connect.b_2;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.camera.core.p_2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpManager {
    public final ThreadPoolExecutor executor;
    public final Context context;
    public long totalDataSize;
    public long totalConnectTime;
    public long totalSocketTime;
    public int requestCount;
    public final Preferences settings;
    public static final p_2 threadFactory = new p_2(1);
    public static HttpManager instance;

    public HttpManager(Context context) {
        this.context = context;
        this.settings = Preferences.getInstance();
        // The pool has 10 core threads, at most 11 threads, a 3 second keep-alive and a queue of
        // 20. When the queue is full and all 11 threads are busy, CallerRunsPolicy runs the task
        // on the thread that called submit.
        this.executor = new ThreadPoolExecutor(10, 11, 3L, TimeUnit.SECONDS, new ArrayBlockingQueue(20), threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
        try {
            // Lets idle core threads also exit after 3 seconds; any exception is ignored and the
            // pool keeps its default behaviour.
            this.executor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
        }
        // The cookie sync manager is created before cookie acceptance is switched on.
        CookieSyncManager.createInstance(this.context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * This also counts one request; requestCount is the divisor for the average connect time.
     */
    public final void recordConnectTime(long timetake) {
        this.totalConnectTime += timetake;
        this.requestCount++;
    }

    public final void recordDataSize(long size) {
        this.totalDataSize += size;
    }

    public final void recordSocketTime(long timetake) {
        this.totalSocketTime += timetake;
    }

    public final HttpTask submit(HttpRequest request) {
        // Debuggable flag of the app, cached after the first lookup; statistics are only logged in debug builds
        boolean isDebug = false;
        Boolean debuggable = b_2.n;
        if (debuggable != null) {
            isDebug = debuggable;
        } else {
            // If this lookup fails, isDebug stays false and nothing is cached, so the next submit
            // tries again.
            try {
                isDebug = (this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                b_2.n = isDebug;
            } catch (Exception e) {
                Log.e("MiscUtils", "", e);
            }
        }
        if (isDebug) {
            StringBuilder sb = new StringBuilder("HttpManager");
            sb.append(hashCode()).append(": ");
            sb.append("Active Task = %d, ");
            sb.append("Completed Task = %d, ");
            sb.append("All Task = %d,");
            sb.append("Avarage Speed = %d KB/S, ");
            sb.append("Connetct Time = %d ms, ");
            sb.append("All data size = %d bytes, ");
            sb.append("All enqueueConnect time = %d ms, ");
            sb.append("All socket time = %d ms, ");
            sb.append("All request times = %d times");
            // Speed is bytes times 1000 over socket milliseconds, giving bytes per second, then
            // shifted right by 10 to get KB/s. For example, 2,048,000 bytes in 1000 ms gives
            // 2,048,000 B/s, or 2000 KB/s. Average connect time is total over count, so 900 ms
            // over 3 requests gives 300. Zero denominators yield 0.
            String content = String.format(sb.toString(), Integer.valueOf(this.executor.getActiveCount()), Long.valueOf(this.executor.getCompletedTaskCount()), Long.valueOf(this.executor.getTaskCount()), Long.valueOf(this.totalSocketTime == 0 ? 0L : ((this.totalDataSize * 1000) / this.totalSocketTime) >> 10), Long.valueOf(this.requestCount == 0 ? 0L : this.totalConnectTime / this.requestCount), Long.valueOf(this.totalDataSize), Long.valueOf(this.totalConnectTime), Long.valueOf(this.totalSocketTime), Integer.valueOf(this.requestCount));
            Log.i("HttpManager", content);
        }
        RequestCallable callable = new RequestCallable(this, request);
        // The same callable is passed as both constructor arguments.
        HttpTask task = new HttpTask(callable, callable);
        this.executor.execute(task);
        // The task is returned so the caller keeps a handle on the submitted work.
        return task;
    }
}
