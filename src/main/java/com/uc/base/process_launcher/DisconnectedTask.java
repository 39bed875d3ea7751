/*
 * Runnable posted to the owner's handler that calls ChildConnection.handleServiceDisconnected on
 * that handler's thread.
 */
package com.uc.base.process_launcher;

final class DisconnectedTask implements Runnable{
    @Override
    public final void run() {
        this.host.owner.handleServiceDisconnected();
    }

    public DisconnectedTask(ProcessConnectionDelegate host) {
        this.host = host;
    }

    private final ProcessConnectionDelegate host;
}
