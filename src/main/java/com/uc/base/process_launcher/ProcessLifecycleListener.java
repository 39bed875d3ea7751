/*
 * Receives the child's lifecycle callbacks and moves their handling onto the ChildConnection's
 * handler. onDisconnected marks the exit as reported under the connection's lock and then posts a
 * ProcessStopTask. onChildPid logs the pid and posts a SetupCompleteTask that carries it.
 */
package com.uc.base.process_launcher;

final class ProcessLifecycleListener extends ProcessCodes {

    public ProcessLifecycleListener(ChildConnection process) {
        this.process = process;
    }

    @Override
    public final void onDisconnected() {
        // The flag is set before the post, so it is already true when handleExitReport runs.
        synchronized (ChildConnection.getLock(this.process)) {
            ChildConnection.setExitReported(this.process);
        }

        ProcessStopTask task = new ProcessStopTask(this);
        ChildConnection.getHandler(this.process).post(task);
    }

    @Override
    public final void onChildPid(int pid) {
        // The message built here is logged now and reused by the posted task.
        String message = BaseResponder.concat("child process pid ", pid);
        ChildConnection.getMonitor(this.process).logInternal(25, ChildConnection.getTag(this.process), message, null);

        SetupCompleteTask task = new SetupCompleteTask(this, message, pid);
        ChildConnection.getHandler(this.process).post(task);
    }

    final ChildConnection process;
}
