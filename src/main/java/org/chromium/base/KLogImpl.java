/*
 * Routes Java log messages to one of three sinks chosen per message: the KLogHandler once
 * enableHandler has run, otherwise the native logger once initNativeLogging has run, otherwise a
 * logcat warning. log adds the current time, a cached process id and the thread id, and does
 * nothing unless a boolean global setting is on.
 */
package org.chromium.base;

import com.uc.webview.J.PoolJoinedEvent;
import com.uc.webview.base.klog.KLogHandler;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.global_settings.GlobalSettings2;

/**
 * Utility class for logging messages from java to log file besides logcat
 */
public class KLogImpl {
    private static volatile boolean nativeLogEnabled = false; // native log not ready;
    private static volatile boolean handlerReady = false;

    public static void initNativeLogging() {
        nativeLogEnabled = true;
        // The handler state is read once and passed to the native side; a first
        // UnsatisfiedLinkError triggers exactly one retry with the same value, and a second one
        // propagates.
        boolean ready = handlerReady;
        try {
            PoolJoinedEvent.MnZOdUvS(ready);
        } catch (UnsatisfiedLinkError unused) {
            PoolJoinedEvent.MnZOdUvS(ready);
        }
    }

    @CalledByNative
    private static void sendKLogMessageInBrowserProess(long timestamp, int processId, int threadId,
            int svrity, String tag, String message) {
        // Native code is expected to call this only after enableHandler; with assertions off, an
        // early call is silently dropped.
        assert handlerReady;

        if (handlerReady) {
            KLogHandler.postLogMessage(
                    timestamp, processId, threadId, svrity, tag, message, null);
        }
    }

    public static void dispatchLogMessage(long timestamp, int processId, int threadId,
            int severity, String tag, String message, Throwable throwable) {
        if (message == null) {
            return;
        }

        if (handlerReady) {
            KLogHandler.postLogMessage(
                    timestamp, processId, threadId, severity, tag, message, throwable);
        } else if (nativeLogEnabled) {
            NativeLogger.getInstance().log(timestamp, processId, threadId, severity, tag, message);
        } else {
            ChromiumLog.w("u4klog", "throw unhandled klog in java: " + message);
        }
    }

    public static void enableHandler() {
        handlerReady = true;
    }

    private static int pid = 0;
    public final static int VERBOSE = 0;

    public static void log(int svrity, String tag, String message) {
        // Null or empty messages are dropped before the setting check and before any time or id is
        // read.
        if (message == null || message.length() <= 0) {
            return;
        }
        
        if (!GlobalSettings2.getBooleanSetting52()) {
            return;
        }

        long ts = System.currentTimeMillis();
        // Zero marks the pid as not yet cached.
        if (pid == 0) {
            // cache pid
            pid = android.os.Process.myPid();
        }
        int tid = android.os.Process.myTid();
        dispatchLogMessage(ts, pid, tid, svrity, tag, message, null);
    }
}
