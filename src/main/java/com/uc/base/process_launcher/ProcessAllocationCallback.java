/*
 * Wraps the death callback of one allocation. Each call is checked, with assertions on, to run on
 * the allocator's launcher thread. onAllocationReady and onProcessAllocated are forwarded to the
 * wrapped callback. After an allocation, a delayed onProcessDied is posted, which returns the slot
 * to the allocator through onProcessConnected.
 */
package com.uc.base.process_launcher;

final class ProcessAllocationCallback implements ChildProcessDeathCallback {
    private static final boolean assertionsOff = !ProcessAllocationCallback.class.desiredAssertionStatus();

    public ProcessAllocationCallback(String groupName, ProcessAllocator allocator, ChildProcessDeathCallback callback) {
        this.allocator = allocator;
        this.callback = callback;
    }

    @Override
    public final void onAllocationReady() {
        if (!assertionsOff && !allocator.isOnLauncherThread()) {
            throw new AssertionError();
        }

        this.callback.onAllocationReady();
    }

    public final void onProcessDied(ChildConnection process) {
        ProcessAllocator allocator = this.allocator;
        if (!BridgeResponse.assertionsOff && !allocator.isOnLauncherThread()) {
            throw new AssertionError();
        }

        // Returns the process's slot to the allocator and runs any tasks queued there.
        allocator.onProcessConnected(process);
    }

    @Override
    public final void onProcessAllocated(ChildConnection process) {
        if (!assertionsOff && !allocator.isOnLauncherThread()) {
            throw new AssertionError();
        }

        // Hand the slot back to the allocator shortly after the allocation.
        this.allocator.handler.postDelayed(
        ()->this.onProcessDied(process), 1L);
        this.callback.onProcessAllocated(process);
    }

    private ProcessAllocator allocator;
    private ChildProcessDeathCallback callback;
}
