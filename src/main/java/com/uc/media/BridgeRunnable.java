/*
 * Runnable that carries a bridge and two ints, and when run passes them to
 * MediaControllerBridge.dispatchEvent. This lets the call be posted to a handler and run later.
 */
package com.uc.media;

final class BridgeRunnable implements Runnable {

    final MediaControllerBridge bridge;

    final int firstArg;
    final int secondArg;

    public BridgeRunnable(MediaControllerBridge bridge, int firstArg, int secondArg) {
        this.bridge = bridge;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        MediaControllerBridge.dispatchEvent(this.bridge, this.firstArg, this.secondArg);
    }
}
