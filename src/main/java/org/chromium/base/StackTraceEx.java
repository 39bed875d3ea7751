/*
 * Answers native queries about Java threads identified by Thread.getId: a formatted stack trace, a
 * coarse blocking status code and the calling thread's id. Lookups scan the threads that
 * Thread.enumerate reports for the current thread's group, so a thread outside that group, or one
 * started after the snapshot, is reported as missing.
 */
package org.chromium.base;

import org.chromium.base.annotations.CalledByNative;

public final class StackTraceEx {

    @CalledByNative
    private static String getJavaStacktrace(long tid) {
        // Thread.enumerate() copies the active threads of the current thread group and its
        // subgroups.
        Thread[] activatedThreads = new Thread[Thread.activeCount()];
        // enumerate may fill fewer slots than the array holds, so only the returned count is
        // scanned.
        int threadCount = Thread.enumerate(activatedThreads);
        Thread thread = null;

        for (int i = 0; i < threadCount; i++) {
            if (activatedThreads[i].getId() == tid) {
                thread = activatedThreads[i];
                break;
            }
        }
        if (thread == null) {
            return "no java thread with tid: " + tid;
        }
        StackTraceElement[] stackElements = thread.getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Each frame becomes a line like "  at Class.method(File.java:10)" ending in a newline; an
        // empty trace gives a fixed message instead.
        if (stackElements != null && stackElements.length > 0) {
            for (StackTraceElement element : stackElements) {
                sb.append("  at ");
                sb.append(element.toString());
                sb.append("\n");
            }
        } else {
            sb.append("no java stacktrace");
        }
        return sb.toString();
    }

    @CalledByNative
    private static int getJavaThreadBlockingStatus(long tid) {
        Thread thread = null;
        // The calling thread is used directly, without enumeration, when it is the one asked
        // about.
        if (Thread.currentThread().getId() != tid) {
            Thread[] activatedThreads = new Thread[Thread.activeCount()];
            int threadCount = Thread.enumerate(activatedThreads);
            for (int i = 0; i < threadCount; i++) {
                if (activatedThreads[i].getId() == tid) {
                    thread = activatedThreads[i];
                    break;
                }
            }
        } else {
            // get status from current stack
            thread = Thread.currentThread();
        }
        // if thread exist.
        if (thread == null) {
            return -1;
        }
        Thread.State threadStatus = thread.getState();
        // Codes are 1 for waiting with or without a timeout, 2 for blocked on a monitor, 0 for
        // runnable, and -1 for a missing thread or the NEW or TERMINATED state.
        if (threadStatus == Thread.State.WAITING || threadStatus == Thread.State.TIMED_WAITING) {
            return 1;
        } else if (threadStatus == Thread.State.BLOCKED) {
            return 2;
        } else if (threadStatus == Thread.State.RUNNABLE) {
            return 0;
        } else {
            return -1;
        }
    }

    @CalledByNative
    private static long getTid() {
        return Thread.currentThread().getId();
    }

}
