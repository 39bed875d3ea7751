/*
 * Posted on the main looper by VmSizeMonitor; each run starts a LoopCheckVmSizeTask on the
 * BackgroundTask thread pool, so the status file is read in the background.
 */
package org.chromium.base.memory;

import org.chromium.base.task.BackgroundTask;

final class VmSizeCheckRunnable implements Runnable {
    private final VmSizeMonitor monitor;

    @Override
    public final void run() {
        final VmSizeMonitor monitor = this.monitor;
        monitor.getClass();
        new LoopCheckVmSizeTask(monitor).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }

    public VmSizeCheckRunnable(final VmSizeMonitor monitor) { this.monitor = monitor; }
}
