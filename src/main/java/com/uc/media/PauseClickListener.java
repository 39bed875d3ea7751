/*
 * A click listener that sends a pause command through the bridge's execute, placed between the
 * bridge's before-pause and after-pause steps in that order.
 */
package com.uc.media;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
    final MediaControllerBridge bridge;

    public PauseClickListener(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    @Override
    public final void onClick(View v) {
        MediaControllerBridge.beforePause(this.bridge);
        this.bridge.execute("pause", 0, 0, null);
        MediaControllerBridge.afterPause(this.bridge);
    }
}
