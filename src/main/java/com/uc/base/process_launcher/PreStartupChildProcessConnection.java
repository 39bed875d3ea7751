/*
 * Service connection whose bind and unbind go through PreStartupGlue instead of the
 * ChildServiceConnection defaults, recording each step in the host ChildProcess's monitor.
 * Instances come only from create, which returns null when PreStartupGlue rejects the child
 * process. The inherited bound flag makes repeated bind or unbind calls harmless.
 */
package com.uc.base.process_launcher;

import android.content.Intent;

import org.chromium.base.TraceEvent;

final class PreStartupChildProcessConnection extends ChildServiceConnection {
    private final String tag;
    private final com.uc.proc.ChildProcess host;

    private PreStartupChildProcessConnection(Intent intent, ConnectionDelegate connectionDelegate, com.uc.proc.ChildProcess childProcess) {
        super(intent, connectionDelegate);
        // The tag comes from the child process with the "PSC" label and is used for both log and
        // monitor entries.
        this.tag = childProcess.getProcessTag("PSC");
        this.host = childProcess;
    }

    public static PreStartupChildProcessConnection create(Intent intent, ConnectionDelegate connectionDelegate, com.uc.proc.ChildProcess childProcess) {
        if (com.uc.proc.PreStartupGlue.isConnectionValid(childProcess)) {
            return new PreStartupChildProcessConnection(intent, connectionDelegate, childProcess);
        }
        return null;
    }

    @Override
    public final void unbind() {
        // Unbinding an unbound connection does nothing, so repeated calls never reach
        // PreStartupGlue twice.
        if (this.bound) {
            this.host.monitor.logEvent(20, this.tag, "unbindService", null);
            com.uc.proc.PreStartupGlue.unbindProcess(this.host);
            this.bound = false;
        }
    }

    @Override
    public final boolean bind() {
        boolean bindSucceeded = true;
        if (this.bound) {
            // An already bound connection reports success without logging or binding again.
            return true;
        }
        com.uc.proc.ProcessLog.info(this.tag, "bindService " + this.intent.getComponent() + "...");
        try {
            TraceEvent.a("PreStartupChildProcessConnection.bind", null);
            this.host.monitor.logEvent(3, this.tag, "bindService", null);
            // Only a return value of exactly 1 counts as success; any other value leaves bound
            // false and makes bind return false.
            if (com.uc.proc.PreStartupGlue.bindProcess(this.host, this) != 1) {
                bindSucceeded = false;
            }
            this.bound = bindSucceeded;
            return this.bound;
        } finally {
            // Runs in finally so the closing trace call pairs with the opening one even if logging
            // or binding throws.
            TraceEvent.b("PreStartupChildProcessConnection.bind", null);
        }
    }
}
