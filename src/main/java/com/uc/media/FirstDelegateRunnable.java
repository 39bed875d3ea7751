/*
 * Runnable that calls update on its owner's bridge when run.
 */
package com.uc.media;

final class FirstDelegateRunnable implements Runnable {

    final BridgeEventHandler owner;

    public FirstDelegateRunnable(BridgeEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.bridge.update();
    }
}
