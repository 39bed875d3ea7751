/*
 * A runnable that calls the bridge's progress update whenever a handler runs it.
 */
package com.uc.media;

final class DelayedProgressTask implements Runnable {
    final MediaControllerBridge bridge;

    public DelayedProgressTask(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    @Override
    public final void run() {
        MediaControllerBridge.updateProgress(this.bridge);
    }
}
