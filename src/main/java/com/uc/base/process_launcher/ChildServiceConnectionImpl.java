/*
 * Binds to the child service through BindServiceHelper with BIND_AUTO_CREATE and BIND_IMPORTANT,
 * passing the handler and executor it was given. It logs bind and unbind events to the child
 * process's ServiceMonitor under a per-process tag. It calls unbindService only when the last bind
 * succeeded.
 */
package com.uc.base.process_launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.uc.proc.ServiceMonitor;

import java.util.concurrent.Executor;

import org.chromium.base.TraceEvent;

final class ChildServiceConnectionImpl extends ChildServiceConnection {
    public ChildServiceConnectionImpl(Context context, Intent intent, Handler handler, Executor executor, ConnectionDelegate delegate, com.uc.proc.ChildProcess process) {
        super(intent, delegate);
        this.tag = process.getProcessTag("DSC");
        this.context = context;
        // BIND_AUTO_CREATE creates the service if it is not running; BIND_IMPORTANT asks for the
        // service to run at the client's foreground importance.
        this.bindFlags = Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT;
        this.handler = handler;
        this.executor = executor;
        this.monitor = process.monitor;
    }

    @Override
    public final boolean bind() {
        try {
            TraceEvent.a("ChildProcessConnection.ChildServiceConnectionImpl.bind", null);
            this.monitor.logEvent(3);

            // Recording the result lets unbind skip unbindService after a failed bind.
            this.bound = BindServiceHelper.bindService(this.context, this.intent, this, this.bindFlags, this.handler, this.executor);
        } finally {
            TraceEvent.b("ChildProcessConnection.ChildServiceConnectionImpl.bind", null);
        }
        return this.bound;
    }

    @Override
    public final void unbind() {
        if (bound) {
            this.monitor.logInternal(20, this.tag, "unbindService", null);
            try {
                this.context.unbindService(this);
            } catch (Throwable t) {
                ProcessLogHolder.error(this.tag, "unbindService exception", t);
            }
            this.bound = false;
        }
    }

    private final String tag;
    private final Context context;
    private final int bindFlags;
    private final Handler handler;
    private final Executor executor;
    private final ServiceMonitor monitor;

    /**
     * Static helper that forwards an error and its Throwable to ProcessLog.
     */
    private static final class ProcessLogHolder {
        static void error(String tag, String message, Throwable t) {
            com.uc.proc.ProcessLog.error(tag, message, t);
        }
    }
}
