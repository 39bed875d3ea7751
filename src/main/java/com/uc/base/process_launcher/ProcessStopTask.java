/*
 * Runnable that runs the owning connection's handleExitReport on the handler it is posted to.
 */
package com.uc.base.process_launcher;

final class ProcessStopTask implements Runnable {
    @Override
    public final void run() {
        this.owner.process.handleExitReport();
    }

    public ProcessStopTask(ProcessLifecycleListener owner) {
        this.owner = owner;
    }

    private final ProcessLifecycleListener owner;
}
