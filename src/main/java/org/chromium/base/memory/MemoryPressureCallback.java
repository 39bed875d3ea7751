/*
 * Receives a memory pressure level: 0 none, 1 moderate, 2 critical.
 */
package org.chromium.base.memory;

public interface MemoryPressureCallback { public void onPressure(final int pressure); }
