/*
 * ValueCallback expecting a Boolean: true reports statistic 256 and false reports 512, each with
 * flag false, via BridgeResult.notifyStatistic.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

final class SettingValueCallback implements ValueCallback {

    final StartupController controller;

    public SettingValueCallback(StartupController controller) {
        this.controller = controller;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        // A null value throws NullPointerException on unboxing and a non-Boolean throws
        // ClassCastException.
        boolean enabled = ((Boolean) value).booleanValue();
        StartupController startupController = this.controller;
        boolean flag = enabled;
        startupController.getClass();
        BridgeResult.notifyStatistic(flag ? 256 : 512, false);
    }
}
