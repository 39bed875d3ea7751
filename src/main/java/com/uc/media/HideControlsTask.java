/*
 * A runnable that hides the bridge's controls, then refreshes its views so the hidden state is
 * drawn.
 */
package com.uc.media;

final class HideControlsTask implements Runnable {
    final MediaControllerBridge bridge;

    public HideControlsTask(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    @Override
    public final void run() {
        MediaControllerBridge.hideControls(this.bridge);
        this.bridge.refreshViews();
    }
}
