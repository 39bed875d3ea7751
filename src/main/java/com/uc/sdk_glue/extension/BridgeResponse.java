/*
 * Forces early loading and static initialization of three groups of classes: engine, support and
 * web-contents. Each group runs at most once per process, because it first claims its own bit in
 * BitFlags atomically, and any later caller on any thread returns right after that check. Each
 * body sits in a try-with-resources on an object obtained with a tag string, so that object is
 * closed on every exit, including the early return. A failure while loading one class is
 * discarded, so the rest of the group still loads.
 */
package com.uc.sdk_glue.extension;

import com.uc.base.process_launcher.FileDescriptorInfo;
import com.uc.content.browser.ChildProcessLauncherHelperImpl;
import com.uc.proc.ServiceConfig;
import com.uc.proc.ServiceUtils;
import com.uc.sdk_glue.webkit.CookieManagerAdapter;
import com.uc.sdk_glue.webkit.GeolocationPermissionsImpl;
import com.uc.sdk_glue.webkit.WebEngineHelper;
import com.uc.sdk_glue.webkit.WebViewAdapter2;
import com.uc.webkit.WebKitBootstrap;

import org.chromium.android_webview.AwBrowserContext;
import org.chromium.android_webview.AwBrowserProcess;
import org.chromium.android_webview.AwContentsClientBridge;
import org.chromium.android_webview.AwNetworkRequestInfoDelegate;
import org.chromium.base.LocaleUtils;
import org.chromium.base.PathUtils;
import org.chromium.base.global_settings.GlobalSettingsImpl;
import org.chromium.base.task.PostTask;
import org.chromium.content.browser.LauncherThread;
import org.chromium.content.browser.accessibility.WebContentsAccessibilityImpl;
import org.chromium.content.browser.selection.SelectionPopupControllerImpl;
import org.chromium.content.browser.webcontents.WebContentsImpl;
import org.chromium.ui.base.ViewAndroidDelegate;
import org.chromium.ui.base.WindowAndroid;

public abstract class BridgeResponse {
    public static void preloadEngine() {
        try (org.chromium.base.metrics.a ignore = org.chromium.base.metrics.a.b("ClsPreL.ic")) {
            // This group's bit is 0x1; preloadSupport uses 0x2 and preloadContents uses 0x4, so
            // the groups are independent. The bit is set before loading starts, so a concurrent
            // second caller can return while the first is still loading.
            if (BitFlags.testAndSet(0x1)) return;
            // Every class is resolved through the loader that defined this class, so it comes from
            // the same loader as this glue code.
            final ClassLoader cloader = BridgeResponse.class.getClassLoader();

            // webview engine classes
            loadClass(cloader, WebEngineHelper.class);
            loadClass(cloader, AwBrowserProcess.class);
            loadClass(cloader, org.chromium.base.library_loader.d_2.class);
            loadClass(cloader, org.chromium.base.x_2.class);
                loadClass(cloader, org.chromium.content_public.browser.w_2.class);

            // Sdk2CoreHostImpl is also in the support group. Whichever group runs second finds it
            // already initialized, and Class.forName then returns without running its initializer
            // again.
            loadClass(cloader, Sdk2CoreHostImpl.class);
            loadClass(cloader, PostTask.class);
            loadClass(cloader, GlobalSettingsImpl.class);
                loadClass(cloader, org.chromium.base.global_settings.e_2.class);
        }
    }

    public static void preloadSupport() {
        try (org.chromium.base.metrics.a ignore = org.chromium.base.metrics.a.b("ClsPreL.ec")) {
            if (BitFlags.testAndSet(0x2)) return;
            final ClassLoader cloader = BridgeResponse.class.getClassLoader();

            // webview support classes
            loadClass(cloader, PathUtils.class);
            loadClass(cloader, WebViewAdapter2.class);
                loadClass(cloader, CookieManagerAdapter.class);
                loadClass(cloader, GeolocationPermissionsImpl.class);
            loadClass(cloader, Sdk2CoreHostImpl.class);
                loadClass(cloader, com.uc.aosp.android.webkit.m0_2.class);
            loadClass(cloader, org.chromium.base.task.p_2.class);
            loadClass(cloader, LocaleUtils.class);
            loadClass(cloader, WebKitBootstrap.class);
            loadClass(cloader, NetworkDelegateBridge.class);
            loadClass(cloader, AwNetworkRequestInfoDelegate.class);

                loadClass(cloader, ServiceConfig.class);
                    loadClass(cloader, ServiceUtils.class);
                    loadClass(cloader, LauncherThread.class);
                loadClass(cloader, org.chromium.base.b0_2.class);
        }
    }

    /**
     * Not part of StartupController.preloadCoreClass, which runs only the engine and support
     * groups; this group has its own bit, 0x4.
     */
    public static void preloadContents() {
        try (org.chromium.base.metrics.a ignore = org.chromium.base.metrics.a.b("ClsPreL.wc")) {
            if (BitFlags.testAndSet(0x4)) return;
            final ClassLoader cloader = BridgeResponse.class.getClassLoader();

            // webcontents classes
            loadClass(cloader, org.chromium.android_webview.y1_2.class);
            loadClass(cloader, AwContentsClientBridge.class);
            loadClass(cloader, org.chromium.android_webview.j6_2.class);
            loadClass(cloader, WebContentsImpl.class);
            loadClass(cloader, WindowAndroid.class);
            loadClass(cloader, ViewAndroidDelegate.class);
            loadClass(cloader, org.chromium.content_public.browser.h0_2.class);
            loadClass(cloader, FileDescriptorInfo.class);
            loadClass(cloader, org.chromium.content.common.c_2.class);
            loadClass(cloader, org.chromium.content.browser.c0_2.class);
            loadClass(cloader, AwBrowserContext.class);
                loadClass(cloader, ChildProcessLauncherHelperImpl.class);
                loadClass(cloader, com.uc.base.process_launcher.w0_2.class);
                loadClass(cloader, com.uc.base.process_launcher.t_2.class);
            loadClass(cloader, com.uc.aosp.android.webkit.w0_2.class);
            loadClass(cloader, KeyboardAnimWatcher.class);
            loadClass(cloader, com.uc.base.process_launcher.t_2.class);
            loadClass(cloader, SelectionPopupControllerImpl.class);
            loadClass(cloader, WebContentsAccessibilityImpl.class);
        }
    }

    /**
     * Class.forName with initialize set to true runs static initializers, which a class literal
     * alone does not. Any Throwable is discarded, including errors thrown by an initializer, so
     * one failing class does not stop the group.
     */
    private static void loadClass(final ClassLoader classLoader, final Class clazz) {
        try { Class.forName(clazz.getName(), true, classLoader); } catch (Throwable ignore) {}
    }
}
