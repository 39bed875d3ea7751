/*
 * Receives the pause, resume and stop callbacks of a virtual display and writes one debug log
 * entry for each under the VirtualDisplay tag. It keeps no state, and each callback only passes a
 * fixed message object to the static log call.
 */
package com.beldalix.boost.virtualdisplay;

import android.hardware.display.VirtualDisplay;

import com.beldalix.core.util.DebugLogger;

public final class VirtualDisplayCallback extends VirtualDisplay.Callback {
    @Override
    public final void onPaused() {
        DebugLogger logger = DebugLogger.INSTANCE;
        DebugLogger.log("VirtualDisplay", false, OnPausedMessage.INSTANCE);
    }

    @Override
    public final void onResumed() {
        DebugLogger logger = DebugLogger.INSTANCE;
        DebugLogger.log("VirtualDisplay", false, OnResumedMessage.INSTANCE);
    }

    @Override
    public final void onStopped() {
        DebugLogger logger = DebugLogger.INSTANCE;
        DebugLogger.log("VirtualDisplay", false, OnStoppedMessage.INSTANCE);
    }
}
