/*
 * Static entry points from the glue code into the SDK side. Nearly every method fetches the
 * current ICore2Sdk from ICore2Sdk.Instance, then either calls a typed hook or calls invoke with a
 * numeric case id and an Object array of packed arguments. The class also holds the statistic
 * listener for the whole process, which AccsBridge reads. It installs AccsBridge as the service
 * monitor's native callback.
 */
package com.uc.sdk_glue.extension;

import com.uc.proc.ServiceMonitor;
import com.uc.webview.internal.interfaces.ICore2Sdk;
import com.uc.webview.internal.interfaces.IStatisticListener;

public abstract class ExtensionBridge {
    /**
     * volatile, so a listener set on one thread is seen by AccsBridge callbacks on another. While
     * it is null, AccsBridge drops Ajax page-view statistics.
     */
    private static volatile IStatisticListener statisticListener = null;
    public static IStatisticListener getStatisticListener() { return statisticListener; }

    public static String getCoreInfo() {
        // The result is cast to String, so any other non-null return type throws
        // ClassCastException.
        return (String)ICore2Sdk.Instance.get().invoke(6051140, null);
    }
    public static void logMessage(final String message) {
        ICore2Sdk.Instance.get().invoke(1, new Object[]{message});
    }
    public static void registerServiceMonitor() {
        // The 0 goes to AccsBridge's public constructor, which ignores it.
        ServiceMonitor.setNativeCallback(new AccsBridge(0));
    }
    public static void setStatisticListener(final IStatisticListener statisticListener) {
        ExtensionBridge.statisticListener = statisticListener;
    }
    public static void postDelayed(final Runnable runnable, final long delayMillis) {
        // The payload is the fixed tag, the runnable and the delay boxed as a Long, in that order.
        ICore2Sdk.Instance.get().invoke(3, new Object[]{"CoreAuthS", runnable, delayMillis});
    }
    public static void reportPageView(final String clsname) {
        ICore2Sdk.Instance.get().onPageView(0, clsname);
    }
    public static String getCoreSdkString() {
        return (String)ICore2Sdk.Instance.get().invoke(51208322, null);
    }
    public static void setFeatureFlag(final boolean enable) { ICore2Sdk.Instance.get().invoke(2, new Object[]{enable}); }

    public static String queryString(final String key) {
        return (String)ICore2Sdk.Instance.get().invoke(4, new Object[]{key});
    }

    public static void notifyStatics(final String[] events, final Object[] data) {
        ICore2Sdk.Instance.get().invoke(5, new Object[]{events, data});
    }

    /**
     * Raw passthrough for case ids that have no typed wrapper here; params reach the core as
     * given.
     */
    public static Object invokeCore(final int caseId, final Object[] params) {
        return ICore2Sdk.Instance.get().invoke(caseId, params);
    }

    public static void notifyActivityStatus(final int status) { ICore2Sdk.Instance.get().onActivityStatus(status); }

    public static void notifyInitStatus(final int status, final boolean start) {
        ICore2Sdk.Instance.get().onInitStatus(status, start);
    }

    public static void postTask(final String tag, final Runnable runnable) {
        ICore2Sdk.Instance.get().postTask(tag, runnable);
    }
}
