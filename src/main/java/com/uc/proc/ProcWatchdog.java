/*
 * Arms a timeout while a child process binds or sets up its connection: onEvent starts it with
 * event 5 after event 3 and with event 42 after event 23, and clears it on later lifecycle events.
 * The timeout is a delayed message on a dedicated HandlerThread carrying the event as arg1 and a
 * session id as arg2; dispatchEvent logs an event to the host monitor, on the group handler, only
 * while that session id is still current.
 */
package com.uc.proc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.base.ApplicationStatus;

final class ProcWatchdog {
    private final String tag;
    private ChildProcess host;
    private HandlerThread watchdogThread;
    private Handler handler;
    /**
     * Pending timeout event, kept even when a start is deferred so onEvent(2) or setEnabled(true)
     * can retry it; -1 means none.
     */
    private int state = -1;
    /**
     * Bumped on events 7, 8 and 39 and whenever a fresh handler is made, which turns any queued
     * timeout stale.
     */
    private AtomicInteger sessionId = new AtomicInteger(0);

    public ProcWatchdog(ChildProcess host) {
        this.tag = host.getProcessTag("Watchdog");
        this.host = host;
    }

    private void startWatchdog(int state) {
        this.state = state;
        if (state == -1) return;
        if (!host.attachedToWebView) {
            ProcessLog.info(this.tag, "Not attached to WebView yet, delayed start");
            return;
        }
        if (!ApplicationStatus.g()) {
            ProcessLog.info(this.tag, "App invisible, delayed start");
            return;
        }
        // Event 5 waits 60000 ms for an attached single-process host in group A that is not in
        // single mode, else 10000 ms when d_2.a() holds, else 5000 ms; any other event waits 5000
        // ms.
        int timeoutMs = 5000;
        if (state == 5) {
            ChildProcess host = this.host;
            if (host.attachedToWebView && host.isSingleProcess() && !host.isInSingleMode() && ProcGroups.isGroupA(host.procType))
                timeoutMs = 60000;
            else if (org.chromium.base.utils.d_2.a())
                timeoutMs = 10000;
        }

        synchronized (this) {
            if (watchdogThread == null) {
                watchdogThread = new HandlerThread(tag);
                watchdogThread.start();
            }
            if (handler == null) {
                handler = new WeakHandler(this, watchdogThread.getLooper());
                var msg = handler.obtainMessage(1, state, sessionId.incrementAndGet());
                handler.sendMessageDelayed(msg, timeoutMs);
            } else {
                // Rescheduling on the live handler drops the previous timeout and keeps the
                // current session id.
                handler.removeMessages(1);
                var msg = handler.obtainMessage(1, state, sessionId.get());
                handler.sendMessageDelayed(msg, timeoutMs);
            }
            ProcessLog.info(tag, "start(%dms, %s, %d)", timeoutMs, ProcEventNames.nameOf(state), sessionId.get());
        }
    }

    public final synchronized void onEvent(int event) {
        // Events 7 and 8 invalidate any timeout already queued before the switches act.
        if (event == 7 || event == 8) sessionId.incrementAndGet();
        switch (event) {
            case 2 -> {
                host.attachedToWebView = true;
                startWatchdog(state);
            }
            case 20, 21, 6, 7 -> {
                stopWatchdog();
                state = -1;
            }
            default -> {
            }
        }
        switch (event) {
            case 3 -> startWatchdog(5);
            case 32, 35, 36, 38 -> {
                stopWatchdog();
                state = -1;
            }
            case 23 -> startWatchdog(42);
            case 39 -> {
                sessionId.incrementAndGet();
                stopWatchdog();
                state = -1;
            }
            // Clears attachment but keeps state, so a later event 2 rearms the same timeout.
            case 31 -> {
                host.attachedToWebView = false;
                stopWatchdog();
            }
        }
    }

    private synchronized void stopWatchdog() {
        synchronized (this) {
            if (watchdogThread != null) {
                ProcessLog.info(tag, "stop");
                handler.removeCallbacksAndMessages(null);
                watchdogThread.quit();
                watchdogThread = null;
                handler = null;
            }
        }
    }

    public static void dispatchEvent(ProcWatchdog watchdog, int event, int sessionId) {
        ProcessLog.info(watchdog.tag, "HB - A - %s", ProcEventNames.nameOf(event));
        watchdog.host.group.getHandler().post(() -> {
            int current = watchdog.sessionId.get();
            if (current != sessionId) {
                ProcessLog.info(watchdog.tag, "HB - B - %s is ignored because of session id(%d -> %d) changed", ProcEventNames.nameOf(event), sessionId, current);
                return;
            }
            ProcessLog.warn(watchdog.tag, "HB - B - %s", ProcEventNames.nameOf(event));
            watchdog.host.monitor.logEvent(event);
        });
    }

    public final void setEnabled(boolean enabled) {
        if (enabled) {
            startWatchdog(state);
        } else {
            stopWatchdog();
        }
    }
}
