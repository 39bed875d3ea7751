/*
 * Runnable posted to the owner's handler that delivers the connected binder to
 * ChildConnection.handleServiceConnected on that handler's thread.
 */
package com.uc.base.process_launcher;

import android.os.IBinder;

final class ConnectedTask implements Runnable{
    @Override
    public final void run() {
        this.host.owner.handleServiceConnected(this.binder);
    }

    public ConnectedTask(ProcessConnectionDelegate host, IBinder binder) {
        this.host = host;
        this.binder = binder;
    }

    private final ProcessConnectionDelegate host;
    private final IBinder binder;
}
