/*
 * Death observer that forwards a death notice for its owner to ChildConnection.handleProcessDeath;
 * the two-argument constructor ignores its int.
 */
package com.uc.base.process_launcher;

final class ProcessDeathListener implements com.uc.proc.ProcessDeathObserver {
    private ProcessDeathListener(ChildConnection owner) {
        this.owner = owner;
    }

    public ProcessDeathListener(ChildConnection owner, int unused) {
        this(owner);
    }

    @Override
    public final void onProcessDied() {
        ChildConnection.handleProcessDeath(this.owner);
    }

    final ChildConnection owner;
}
