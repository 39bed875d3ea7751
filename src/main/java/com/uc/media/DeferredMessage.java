package com.uc.media;

/**
 * A runnable that captures a message, two long values and a data object, then replays them into
 * the bridge's notify when run. This lets a notification be posted to a handler and delivered
 * later.
 */
final class DeferredMessage implements Runnable {
    final Object data;
    final String message;
    final MediaControllerBridge bridge;
    final long value1;
    final long value2;

    public DeferredMessage(MediaControllerBridge controller, String message, long value1, long value2, Object data) {
        this.bridge = controller;
        this.message = message;
        this.value1 = value1;
        this.value2 = value2;
        this.data = data;
    }

    @Override
    public final void run() {
        this.bridge.notify(this.message, this.value1, this.value2, this.data);
    }
}
