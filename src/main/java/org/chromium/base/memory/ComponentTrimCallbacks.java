/*
 * Forwards system memory callbacks to a MemoryPressureMonitor: low memory becomes critical
 * pressure 2, and trim levels go through trimLevelToPressure. Configuration changes are ignored.
 */
package org.chromium.base.memory;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

final class ComponentTrimCallbacks implements ComponentCallbacks2 {
    final MemoryPressureMonitor monitor;

    public ComponentTrimCallbacks(MemoryPressureMonitor monitor) { this.monitor = monitor; }

    @Override
    public final void onConfigurationChanged(final Configuration configuration){}

    @Override
    public final void onLowMemory() {
        // critical pressure
        monitor.reportPressure(2);
    }

    @Override
    public final void onTrimMemory(final int level) {
        // Levels that map to null, such as 20, are dropped without a report.
        final Integer pressure = MemoryPressureMonitor.trimLevelToPressure(level);
        if (pressure != null) {
            monitor.reportPressure(pressure);
        }
    }
}
