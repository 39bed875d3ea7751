/*
 * Click handler that leaves the floating window mode, reports "onExitExtendViewFloatWindow" to the
 * bridge's message listener, and then notifies native code.
 */
package com.uc.media;

import android.view.View;

final class ExitFloatWindowClickListener implements View.OnClickListener {

    final MediaControllerBridge bridge;

    public ExitFloatWindowClickListener(MediaControllerBridge bridge) {
        super();
        this.bridge = bridge;
    }

    @Override
    public final void onClick(View view) {
        MediaControllerBridge.exitFloatWindow(this.bridge);
        MediaControllerBridge.getMessageListener(this.bridge).onMessage("onExitExtendViewFloatWindow", 1L, 0L, null);
        // The native notification is skipped while the bridge's native pointer is 0.
        if (MediaControllerBridge.getNativePointer(this.bridge) != 0L) {
            MediaControllerBridge.notifyNative(this.bridge, MediaControllerBridge.getNativePointer(this.bridge), -84, 0);
        }
    }
}
