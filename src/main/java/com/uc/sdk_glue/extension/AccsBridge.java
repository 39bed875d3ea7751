/*
 * Forwards service-monitor callbacks to the SDK side. Plain messages go to the core log through
 * ExtensionBridge, and Ajax page-view counts go to the statistic listener when one is registered.
 */
package com.uc.sdk_glue.extension;

import com.uc.proc.ServiceMonitorCallback;

final class AccsBridge implements ServiceMonitorCallback {
    public AccsBridge(final int unused) { this(); }

    @Override
    public final void onMessage(final String message) {
        ExtensionBridge.logMessage(message);
    }

    @Override
    public final void onAjaxPageView(final int args, final int timeout) {
        if (ExtensionBridge.getStatisticListener() == null) return;
        final Object[] params = new Object[1];
        final Object[] data = new Object[2];
        data[0] = args; data[1] = timeout;
        params[0] = data;
        // The listener receives one parameter, which is itself a two-element array. For args 3 and
        // timeout 500 it receives [[3, 500]] under the key Ajax_Pv_Key.
        ExtensionBridge.getStatisticListener().notifyStatics("Ajax_Pv_Key", params);
    }

    private AccsBridge() {}
}
