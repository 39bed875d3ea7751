/*
 * Platform lifecycle port, held as a lazily created singleton, that pauses or resumes every
 * registered web view and tracks a pressure level for a repeating main-thread report. Pause and
 * screen lock set the level to 2 and, if no report is queued, mark the next run as the first and
 * post it after 200 ms; resume and screen unlock set it to 0 and cancel the queued report. Pause,
 * resume, destroy, lock and unlock pass codes 1, 2, 3, 4 and 5 respectively to both e_2.a and
 * BridgeResult.notifyStatistic. Low-memory and trim events forward pressure only while the
 * registry is active.
 */
package com.uc.sdk_glue.extension;

import android.os.Handler;
import android.os.Looper;

import com.uc.sdk_glue.webkit.WebViewAdapter2;
import com.uc.webview.internal.interfaces.IPlatformPort;

import java.util.ArrayList;

public final class MemoryPressurePort implements IPlatformPort {

    private static volatile MemoryPressurePort instance;

    /**
     * Null until the first pause, resume, lock or unlock; while null the report logs but forwards
     * nothing.
     */
    private Integer pressureLevel;

    /**
     * Set by a pause or lock that queues the report and cleared when that report runs; selects c()
     * instead of b() for that run.
     */
    private boolean firstReport = false;

    /**
     * Bound to the main looper, so every report run happens on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One fixed instance, so removeCallbacks and hasCallbacks match the same Runnable that was
     * posted.
     */
    private final Runnable reportRunnable = this::repeatMemoryReport;

    private MemoryPressurePort() {
    }

    /**
     * The method is already synchronized on the class and the inner block takes the same monitor
     * again, which Java allows; both guard the single lazy creation.
     */
    public static synchronized MemoryPressurePort getInstance() {
        MemoryPressurePort memoryPressurePort;
        synchronized (MemoryPressurePort.class) {
            if (instance == null) {
                instance = new MemoryPressurePort();
            }
            memoryPressurePort = instance;
        }
        return memoryPressurePort;
    }

    // Reports the current pressure level and schedules itself again in one minute.
    public final void repeatMemoryReport() {
        StringBuilder message = new StringBuilder("repeat report memory pressure: ");
        message.append(this.pressureLevel);
        org.chromium.base.o0_2.c("PlatformPortAdapter", message.toString());
        // Example: after onPause, the run 200 ms later forwards c(2) as the first report, and each
        // run every 60 s after that forwards b(2), both only while the registry is active, until
        // resume or unlock removes the queued callback.
        if (WebViewRegistryHolder.instance.isActive() && this.pressureLevel != null) {
            if (this.firstReport) {
                org.chromium.base.memory.g_2.f.c(this.pressureLevel.intValue());
            } else {
                org.chromium.base.memory.g_2.f.b(this.pressureLevel.intValue());
            }
        }
        this.firstReport = false;
        // Removing before posting keeps at most one report pending, even when this method is
        // called while another post is queued.
        this.handler.removeCallbacks(this.reportRunnable);
        this.handler.postDelayed(this.reportRunnable, 60000L);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onDestroy() {
        org.chromium.base.global_settings.e_2.a(3);
        BridgeResult.notifyStatistic(3);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onLowMemory() {
        if (!WebViewRegistryHolder.instance.isActive()) {
            return;
        }
        org.chromium.base.memory.g_2.f.b(2);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onOrientationChanged() {
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onPause() {
        // Null entries in the registry list are skipped.
        for (WebViewAdapter2 webView : (ArrayList<WebViewAdapter2>) WebViewRegistryHolder.instance.getWebViews()) {
            if (webView != null) {
                webView.onPause();
            }
        }
        this.pressureLevel = 2;
        // Handler.hasCallbacks requires API level 29 or newer.
        if (!this.handler.hasCallbacks(this.reportRunnable)) {
            this.firstReport = true;
            this.handler.postDelayed(this.reportRunnable, 200L);
        }
        org.chromium.base.global_settings.e_2.a(1);
        BridgeResult.notifyStatistic(1);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onResume() {
        for (WebViewAdapter2 webView : (ArrayList<WebViewAdapter2>) WebViewRegistryHolder.instance.getWebViews()) {
            if (webView != null) {
                webView.onResume();
            }
        }
        this.pressureLevel = 0;
        // Cancelling the queued report means the level 0 set here is not forwarded by the
        // repeating report.
        this.handler.removeCallbacks(this.reportRunnable);
        org.chromium.base.global_settings.e_2.a(2);
        BridgeResult.notifyStatistic(2);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onScreenLock() {
        this.pressureLevel = 2;
        if (!this.handler.hasCallbacks(this.reportRunnable)) {
            this.firstReport = true;
            this.handler.postDelayed(this.reportRunnable, 200L);
        }
        org.chromium.base.global_settings.e_2.a(4);
        BridgeResult.notifyStatistic(4);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onScreenUnLock() {
        this.pressureLevel = 0;
        this.handler.removeCallbacks(this.reportRunnable);
        org.chromium.base.global_settings.e_2.a(5);
        BridgeResult.notifyStatistic(5);
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onTrimMemory(int level) {
        if (!WebViewRegistryHolder.instance.isActive()) {
            return;
        }
        // g_2.a converts the trim level to a pressure value; a null result means nothing is
        // forwarded for that level.
        Integer pressure = org.chromium.base.memory.g_2.a(level);
        if (pressure == null) {
            return;
        }
        org.chromium.base.memory.g_2.f.b(pressure.intValue());
    }

    /**
     * Returns null for every id; no invocation is handled here.
     */
    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final Object invoke(int id, Object[] args) {
        return null;
    }

    @Override // com.uc.webview.internal.interfaces.IPlatformPort
    public final void onWindowSizeChanged() {
    }
}
