/*
 * Runnable that calls update on its owner's bridge when run.
 */
package com.uc.media;

final class SecondDelegateRunnable implements Runnable {

    final BridgeEventHandler owner;

    public SecondDelegateRunnable(BridgeEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.bridge.update();
    }
}
