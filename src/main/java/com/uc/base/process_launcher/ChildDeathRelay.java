/*
 * Forwards each child-death notification it receives as a DeathListener straight to the owning
 * ChildProcessLauncher's onChildDied.
 */
package com.uc.base.process_launcher;

final class ChildDeathRelay implements DeathListener {
    private final ChildProcessLauncher connection;

    public ChildDeathRelay(ChildProcessLauncher childProcessLauncher) {
        this.connection = childProcessLauncher;
    }

    public final void onChildDied(ChildConnection childConnection) {
        this.connection.onChildDied(childConnection);
    }
}
