package com.uc.media;

final class ProgressUpdateTask implements Runnable {
    final MediaControllerBridge bridge;

    public ProgressUpdateTask(MediaControllerBridge controller) {
        this.bridge = controller;
    }

    /**
     * Wraps a progress update so it can be posted to a handler.
     */
    @Override
    public final void run() {
        MediaControllerBridge.updateProgress(this.bridge);
    }
}
