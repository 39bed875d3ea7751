/*
 * Runs on the connection's handler and completes setup with the child's pid. It first checks
 * whether the service has since disconnected or has no active service; in either case it only logs
 * a warning.
 */
package com.uc.base.process_launcher;

import com.uc.proc.ProcessLog;

final class SetupCompleteTask implements Runnable {
    public SetupCompleteTask(ProcessLifecycleListener outer, String message, int pid) {
        this.outer = outer;
        this.message = message;
        this.pid = pid;
    }

    @Override
    public final void run() {
        ProcessLifecycleListener outer = this.outer;
        String message = this.message;
        int pid = this.pid;
        // The checks use the state when the task runs, not when the pid arrived, so a disconnect
        // in between drops the completion.
        if (ChildConnection.isServiceDisconnected(outer.process)) {
            ProcessLog.warn(ChildConnection.getTag(outer.process),
                    "service disconnected, ignore SETUP_CONNECTION_COMPLETE_B");
        } else if (ChildConnection.getActiveService(outer.process) == null) {
            ProcessLog.warn(ChildConnection.getTag(outer.process),
                    "handle exception or stopped state, ignore SETUP_CONNECTION_COMPLETE_B");
        } else {
            // completeSetup is bracketed by two monitor events with the same message, marking its
            // start and end.
            ChildConnection.getMonitor(outer.process).logInternal(48,
                    ChildConnection.getTag(outer.process), message, null);
            ChildConnection.completeSetup(outer.process, pid);
            ChildConnection.getMonitor(outer.process).logInternal(49,
                    ChildConnection.getTag(outer.process), message, null);
        }
    }

    private final ProcessLifecycleListener outer;
    private final String message;
    private final int pid;
}
