package com.uc.sdk_glue.extension;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BitFlags {
    private static final AtomicInteger flags = new AtomicInteger(0);

    // Returns true if any bit of the mask was already set; otherwise sets the bits.
    public static boolean testAndSet(final int mask) {
        // Bits are only ever added, never cleared. After its first call, a mask always reports
        // true.
        while (true) {
            final int current = flags.get();
            if ((current & mask) != 0) {
                return true;
            }
            if (flags.compareAndSet(current, mask | current)) {
                return false;
            }
        }
    }
}
