/*
 * Background task that reads the process VmSize, turns it into a pressure level against the
 * monitor's limits, and re-arms the 30-second check, so each run schedules the next one. On
 * completion, any nonzero level is reported to MemoryPressureMonitor.INSTANCE.
 */
package org.chromium.base.memory;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.chromium.base.ChromiumLog;
import org.chromium.base.task.BackgroundTask;

final class LoopCheckVmSizeTask extends BackgroundTask{
    final VmSizeMonitor monitor;

    LoopCheckVmSizeTask(final VmSizeMonitor monitor) { this.monitor = monitor; }

    @Override
    public final Object doInBackground() {
        final VmSizeMonitor monitor = this.monitor;
        final int readVmSize = VmSizeMonitor.readVmSize(monitor);
        // 2: critical, 1: moderate, 0: none
        final int n;
        // Example on SDK 29, where high is 3094118 and critical is 3480883: a VmSize of 3200000
        // gives 1. A read of 0, from a failure or a missing line, gives 0.
        if (readVmSize > 0) {
            if (readVmSize >= VmSizeMonitor.getCriticalLimit(monitor)) {
                n = 2;
            }
            else if (readVmSize >= VmSizeMonitor.getHighLimit(monitor)) {
                n = 1;
            }
            else {
                n = 0;
            }
        }
        else {
            n = 0;
        }
        // scheduled must be cleared first; otherwise scheduleCheck would see a queued check, post
        // nothing, and end the loop.
        VmSizeMonitor.clearScheduled(monitor);
        VmSizeMonitor.scheduleCheck(monitor);
        ChromiumLog.log("LoopCheckVmSizeTask", "vmsize: " + readVmSize + " with level: " + n);
        return n;
    }

    @Override
    public final void onPostExecute(final Object o) {
        final Integer n = (Integer)o;
        if (n != null) {
            try {
                // Level 0 is not reported, so dropping below the limits sends no notice.
                if (n != 0) {
                    MemoryPressureMonitor.INSTANCE.reportPressure(n);
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }

    @Override
    public final boolean isPeriodic() {
        return true;
    }
}
