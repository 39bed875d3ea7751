/*
 * Shares one process-wide reentrant lock: the constructor acquires it and close releases it, which
 * suits try-with-resources, while native code calls lock and unlock in pairs on one thread.
 */
package org.chromium.base;

import java.util.concurrent.locks.ReentrantLock;

import org.chromium.base.annotations.CalledByNative;

public class GlobalSurfaceLock implements AutoCloseable {

    private static final ReentrantLock surfaceLock = new ReentrantLock();

    public GlobalSurfaceLock() {
        lock();
    }

    @CalledByNative
    public static void lock() {
        surfaceLock.lock();
    }

    @CalledByNative
    public static void unlock() {
        surfaceLock.unlock();
    }

    @Override
    public final void close() {
        unlock();
    }
}
