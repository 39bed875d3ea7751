/*
 * Handles a child connection's death for a ChildProcessLauncher by logging a warning under the
 * launcher's tag and passing control to its death handling; onStart does nothing.
 */
package com.uc.base.process_launcher;

final class ChildProcessDeathMonitor implements ChildProcessDeathCallback {
    private static final boolean assertionsOff;
    final ChildProcessLauncher owner;

    static {
        assertionsOff = true;
    }

    public ChildProcessDeathMonitor(ChildProcessLauncher childProcessLauncher) {
        this.owner = childProcessLauncher;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onChildDied(ChildConnection childConnection) {
        // The static block fixes assertionsOff to true, so both checks short-circuit and every
        // call reaches the log and handleDeath.
        if (assertionsOff || this.owner.isStarted()) {
            if (assertionsOff || ChildProcessLauncher.getConnection(this.owner) == childConnection) {
                com.uc.proc.ProcessLog.warn(ChildProcessLauncher.getTag(this.owner), "onChildProcessDied");
                ChildProcessLauncher.handleDeath(this.owner);
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }
}
