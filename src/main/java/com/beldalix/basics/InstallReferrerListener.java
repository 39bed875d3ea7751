package com.beldalix.basics;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.beldalix.core.util.DebugLogger;

import coroutine.CoroutineLauncher;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final DeviceInfo deviceInfo;

    public InstallReferrerListener(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Reconnects only while reconnectTimes is below maximumReconnectTime, so at most that many
     * attempts follow a drop.
     */
    @Override
    public final void onInstallReferrerServiceDisconnected() {
        DebugLogger.log("DeviceInfo", false, DeviceInfo$installReferrerListener$1$onInstallReferrerServiceDisconnected$1.INSTANCE);
        DeviceInfo info = this.deviceInfo;
        if (info.reconnectTimes < info.maximumReconnectTime) {
            kotlinx.coroutines.n_2 connected = info.connectedToPlayStore;
            if (connected != null) {
                kotlinx.coroutines.o_2 deferred = (kotlinx.coroutines.o_2) connected;
                // -1 is passed where setup passes its response code, matching the Install Referrer
                // library's SERVICE_DISCONNECTED value.
                deferred.U(-1);
            }
            // The counter rises before the coroutine launches, so the limit counts attempts, not
            // successes.
            info.reconnectTimes++;
            DebugLogger.log("DeviceInfo", false, new DeviceInfo$installReferrerListener$1$onInstallReferrerServiceDisconnected$2(info));
            CoroutineLauncher.launch(info.scope, null, null, new DeviceInfo$installReferrerListener$1$onInstallReferrerServiceDisconnected$3(info, this, null), 3);
        }
    }

    @Override
    public final void onInstallReferrerSetupFinished(int i) {
        DebugLogger.log("DeviceInfo", false, new DeviceInfo$installReferrerListener$1$onInstallReferrerSetupFinished$1(i, this.deviceInfo));
        kotlinx.coroutines.n_2 connected = this.deviceInfo.connectedToPlayStore;
        if (connected != null) {
            kotlinx.coroutines.o_2 deferred = (kotlinx.coroutines.o_2) connected;
            // The response code is boxed and handed on. Nothing is passed when
            // connectedToPlayStore is null.
            deferred.U(Integer.valueOf(i));
        }
    }
}
