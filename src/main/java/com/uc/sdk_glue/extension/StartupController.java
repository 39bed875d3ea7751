/*
 * Drives core start-up as the IStartupController. Constructing the instance hands runStartup to
 * ExtensionBridge.postTask under the tag init. runStartup queues class preloading, sets up auth
 * and statistics, then posts provider and platform setup. The remaining interface methods are
 * separate entry points, and initCoreEngine queues preStartCoreEngine and three further tasks,
 * several of them gated on e_2 flags. Progress is reported through
 * ExtensionBridge.notifyInitStatus with numeric status codes, each paired with a boolean.
 */
package com.uc.sdk_glue.extension;

import android.content.Context;

import com.uc.sdk_glue.auth.AuthManager;
import com.uc.sdk_glue.stat.StatsBridge;
import com.uc.sdk_glue.webkit.WebEngineHelper;
import com.uc.webview.base.EnvInfo;
import com.uc.webview.base.Log;
import com.uc.webview.base.annotations.Reflection;
import com.uc.webview.internal.interfaces.IStartupController;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.base.task.PostTask;

public class StartupController implements IStartupController {
    public static final int NO_FLAGS = 0;

    @Reflection
    public static StartupController getInstance() { return StartupControllerHolder.INSTANCE; }
    @Reflection
    public static boolean preloadSo(final String soName) { try (org.chromium.base.metrics.a ignore = org.chromium.base.metrics.a.b("SUCTRL.plSo")) {
        return org.chromium.base.library_loader.d_2.e().b(soName);
    }}

    public StartupController(final int unused) { this(); }

    /**
     * Start-up is not run inside the constructor; it is handed to ExtensionBridge.postTask under
     * the tag init.
     */
    private StartupController() { postInit(this::runStartup); }

    /**
     * Preloading is queued here and also runs in PlatformInitTask through onDexReady. The BitFlags
     * bits make whichever call comes second return at once. The last step passes a
     * SettingValueCallback bound to this controller to m0_2.c.
     */
    public final void runStartup() {
      ExtensionBridge.postTask("plCls", this::preloadCoreClass);

      final Context context = EnvInfo.getContext();
      AuthManager.init(context);
      StatsBridge.install();

      initCoreLauncherThread();
      initWebViewProvider(context);
      onDexReady(context);
      com.uc.aosp.android.webkit.m0_2.c(new SettingValueCallback(this));
    }

    public static void startOnce() {
        // getAndSet lets only the first caller through, even across threads; later calls return
        // without reporting status 8 or posting again.
        if (started.getAndSet(true)) return;
        ExtensionBridge.notifyInitStatus(8, false);

        final Runnable runnable = WebViewWarmer::prewarm;
        // Reading the field makes sure TaskConstants has been initialized.
        final int launcherState = TaskConstants.launcherState;
        // Prewarming is posted with zero delay to w_2.a instead of running on the calling thread.
        PostTask.postDelayedTask(org.chromium.content_public.browser.w_2.a, runnable, 0L);
    }
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private static void postInit(final Runnable r) {
      ExtensionBridge.postTask("init", r);
    }

    /**
     * beginStage and endStage report the same status 4, differing only in the boolean flag.
     */
    public static void beginStage() { ExtensionBridge.notifyInitStatus(4, true); }
    public static void endStage() { ExtensionBridge.notifyInitStatus(4, false); }

    @Override
    public final boolean loadCoreLibrary(final Context context, final String flags) {
        WebEngineHelper.prepare(context);

        final boolean loaded = WebEngineHelper.loadLibrary(flags);

        // Provider init is posted even when loaded is false, and the load result is returned
        // unchanged.
        initWebViewProvider(context);

        return loaded;
    }

    @Override
    public final void checkAuthorization(final Context context, final String[] certHashContents) {
        AuthManager.authenticate(context, certHashContents);
    }
    @Override
    public final void checkCompatiable(final String java, final String cpp) {
        // The Android version check runs before the core version check on the java and cpp
        // strings.
        AuthManager.checkAndroidVersion();
        AuthManager.checkCoreVersion(java, cpp);
    }

    @Override
    public final void preloadCoreClass() {
        // Only the engine and support groups run; preloadContents is not included.
        BridgeResponse.preloadEngine();
        BridgeResponse.preloadSupport();
    }

    @Override
    public final void initCoreLauncherThread() {
        // Reading the field makes sure TaskConstants has been initialized.
        final int launcherState = TaskConstants.launcherState;
    }

    @Override
    public final void initIcu() {
        WebEngineHelper.initIcu();
    }

    @Override
    public final void initWebViewProvider(final Context applicationContext) {
        // The provider is set up when the posted ContextInitTask runs, not before this method
        // returns.
        TaskConstants.post(new ContextInitTask(applicationContext));
    }

    @Override
    public final void onDexReady(final Context context) {
        // prepare runs synchronously on this thread; the rest of the platform setup is deferred to
        // PlatformInitTask under ONDR-1.
        WebEngineHelper.prepare(context);
        ExtensionBridge.postTask("ONDR-1", new PlatformInitTask(this, context));
    }

    @Override
    public final void preStartCoreEngine(final Context context) {
        // When e_2.M() returns false, nothing is posted or reported. Otherwise, a WebKitInitTask
        // is posted with zero delay, status 2 is reported, and WebEngineHelper.preStart receives a
        // new CacheCleanCallback.
        if (!org.chromium.base.global_settings.e_2.M()) return;
        final WebKitInitTask task = new WebKitInitTask(context);
        final int launcherState = TaskConstants.launcherState;
        PostTask.postDelayedTask(org.chromium.content_public.browser.w_2.a, task, 0L);
        ExtensionBridge.notifyInitStatus(2, false);
        WebEngineHelper.preStart(context, new CacheCleanCallback());
    }

    @Override
    public final void initCoreEngine(final Context context) {
        // Status 1 is reported with false before initCore and with true after it. If initCore
        // throws, the second report is skipped and the exception propagates.
        ExtensionBridge.notifyInitStatus(1, false);
        WebEngineHelper.initCore(context);
        ExtensionBridge.notifyInitStatus(1, true);

        // Any Exception thrown while posting is discarded, so once initCore succeeds the method
        // returns normally even if some tasks were not queued.
        try (org.chromium.base.metrics.a ignore = org.chromium.base.metrics.a.b("SUCTRL.onNR")) {
            // The queued preStartCoreEngine uses the context from EnvInfo, not the one passed in
            // here; warmUp follows only when e_2.O() returns true.
            TaskConstants.post(() -> {
                preStartCoreEngine(EnvInfo.getContext());
                if (org.chromium.base.global_settings.e_2.O()) {
                    WebViewWarmer.warmUp();
                }
            });

            // Three follow-up tasks are posted under the tags ONNR-1 to ONNR-3, in that order.
            ExtensionBridge.postTask("ONNR-1", BrowserTaskRunnable.INSTANCE);
            ExtensionBridge.postTask("ONNR-2", new StartupInitTask(this));
            ExtensionBridge.postTask("ONNR-3", BrowserContextInitTask.INSTANCE);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onSdkReady() {
        // Cookie setup is queued only when e_2.L() returns true; otherwise this method does
        // nothing.
        if (org.chromium.base.global_settings.e_2.L()) {
            ExtensionBridge.postTask("ONSR-1", new CookieInitTask(this));
        }
    }

    @Override
    public final Object invoke(final int caseId, final Object[] params) {
        Log.d("SUCTRL", "invoke.case.id: " + caseId + " params: " + Arrays.toString(params));
        switch (caseId) {
            default: return null;
        }
    }
}
