/*
 * Maps a PoolEntry to a PreStartup service slot and forwards bind, unbind, validity and
 * launcher-thread calls to the Method objects cached by ContentView. Each of the four forwarding
 * helpers checks the init result before invoking, and returns a neutral value (nothing, false, -1
 * or null) when it is non-zero. Reflection errors are logged and swallowed, not rethrown.
 */
package com.uc.proc;

import android.content.ServiceConnection;
import android.os.HandlerThread;

/**
 * Calls PreStartup through reflection to bind, unbind and check its services.
 */
public abstract class BaseResponder {

    /**
     * Any non-zero code counts as failed: disabled, class missing or a method lookup failure. Only
     * 0 lets the other helpers call through.
     */
    public static boolean isInitFailed() {
        return ContentView.getInitResult() != 0;
    }

    public static void unbindProcess(PoolEntry entry) {
        final int type = entry.type;
        final int mode = entry.desiredMode;
        if (isInitFailed()) {
            return;
        }

        try {
            int serviceId;
            // Slot mapping shared by the three entry-based helpers: type 0 in group B gives 0,
            // type 0 otherwise gives 1, and any other type gives 2. For example, type 3 maps to 2
            // whatever the mode.
            if (type == 0) {
                serviceId = (ProcGroups.isGroupB(mode) ? 0 : 1);
            } else {
                serviceId = 2;
            }

            ContentView.getUnbindMethod().invoke(null, serviceId);
        } catch (Throwable e) {
            ProcessLog.error("PreStartupGlue", "unbind failed", e);
        }
    }

    public static boolean isConnectionValid(PoolEntry entry) {
        if (isInitFailed()) {
            ProcessLog.warn("PreStartupGlue", "PreStartup init failed: %d", ContentView.getInitResult());
            return false;
        }

        boolean valid = false;
        try {
            final int type = entry.type;
            final int mode = entry.desiredMode;
            int serviceId;
            if (type == 0) {
                serviceId = (ProcGroups.isGroupB(mode) ? 0 : 1);
            } else {
                serviceId = 2;
            }

            // The method is invoked statically. A null return makes the unboxing throw, which is
            // caught below and leaves valid false.
            valid = (Boolean) ContentView.getConnectionValidMethod().invoke(null, serviceId);
            if (!valid) {
                ProcessLog.info("PreStartupGlue", "(%s)connection in PreStartup is invalid", entry.getModeString());
            }
        } catch (Throwable e) {
            ProcessLog.error("PreStartupGlue", "connectionValid failed", e);
        }

        return valid;
    }

    public static int bindProcess(PoolEntry entry, ServiceConnection conn) {
        if (isInitFailed()) {
            return -1;
        }
        int pid = -1;
        try {
            final int type = entry.type;
            final int mode = entry.desiredMode;
            int serviceGroup;
            if (type == 0) {
                serviceGroup = (ProcGroups.isGroupB(mode) ? 0 : 1);
            } else {
                serviceGroup = 2;
            }

            // Stays -1 when the invoke throws, the same value returned for a failed init.
            pid = (Integer) ContentView.getBindMethod().invoke(null, serviceGroup, conn);
        } catch (Throwable e) {
            ProcessLog.error("PreStartupGlue", "bind failed", e);
        }
        return pid;
    }

    public static HandlerThread getLauncherThread(int which) {
        if (isInitFailed()) {
            return null;
        }

        try {
            return (HandlerThread) ContentView.getLauncherThreadMethod().invoke(null, which);
        } catch (Throwable e) {
            ProcessLog.error("PreStartupGlue", "getLauncherHandlerThread failed", e);
            return null;
        }
    }

}
