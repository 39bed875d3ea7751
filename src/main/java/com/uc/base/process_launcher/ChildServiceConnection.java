/*
 * ServiceConnection base that keeps the binding Intent and delegate and routes connect and
 * disconnect callbacks to the owning ChildConnection on that connection's handler. Subclasses
 * implement bind and unbind and maintain bound. Each callback first logs an event to the child
 * process monitor. It then calls the owner directly if it is already on the handler's looper;
 * otherwise it posts a ConnectedTask or DisconnectedTask there.
 */
package com.uc.base.process_launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import org.chromium.base.TraceEvent;

abstract class ChildServiceConnection implements ServiceConnection {
    public abstract boolean bind();
    /**
     * Maintained by subclasses; true while a bind call has succeeded and unbind has not yet run.
     */
    protected boolean bound;
    protected final Intent intent;
    protected final ConnectionDelegate callback;

    public abstract void unbind();

    public ChildServiceConnection(Intent intent, ConnectionDelegate delegate) {
        this.intent = intent;
        this.callback = delegate;
    }

    public final Bundle getIntentExtras() {
        return this.intent.getExtras();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The delegate must be a ProcessConnectionDelegate; any other ConnectionDelegate throws
        // ClassCastException.
        ProcessConnectionDelegate delegate = (ProcessConnectionDelegate) this.callback;
        try {
            TraceEvent.a("ChildProcessConnection.onServiceConnectedA", null);
            ChildConnection.childProcessOf(delegate.owner).monitor.logInternal(7,
                    ChildConnection.getTag(delegate.owner), "onServiceConnected", null);
            // Running inline when already on the owner's looper, and posting otherwise, means
            // handleServiceConnected always runs on that looper.
            if (ChildConnection.getHandler(delegate.owner).getLooper() == Looper.myLooper()) {
                delegate.owner.handleServiceConnected(service);
            } else {
                ChildConnection process = delegate.owner;
                ConnectedTask task = new ConnectedTask(delegate, service);
                ChildConnection.getHandler(process).post(task);
            }
        } finally {
            // The trace section closes even if logging or dispatch throws.
            TraceEvent.b("ChildProcessConnection.onServiceConnectedA", null);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ProcessConnectionDelegate delegate = (ProcessConnectionDelegate) this.callback;
        ChildConnection.childProcessOf(delegate.owner).monitor.logInternal(21,
                ChildConnection.getTag(delegate.owner), "onServiceDisconnected", null);
        if (ChildConnection.getHandler(delegate.owner).getLooper() == Looper.myLooper()) {
            delegate.owner.handleServiceDisconnected();
        } else {
            ChildConnection process = delegate.owner;
            DisconnectedTask task = new DisconnectedTask(delegate);
            ChildConnection.getHandler(process).post(task);
        }
    }
}
