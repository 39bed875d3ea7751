/*
 * Receives process messages from native code, updates the ChildProcess each one refers to, and
 * routes events through per-process monitors. onMessage picks settings by message priority.
 * Depending on the message, it tracks foreground changes, hands work to the group's Handler,
 * records mode changes or process death, or logs an event on that process's monitor. logInternal
 * runs processState under the class lock, which fans each event out to three handlers and forwards
 * selected ones. Mode and process-gone notifications go through a shared DeferredDispatcher that
 * queues them until a target is set.
 */
package com.uc.proc;

import android.text.TextUtils;

import com.uc.webview.J.PoolJoinedEvent;

import java.util.HashSet;
import java.util.Locale;

import org.chromium.base.ApplicationStatus;
import org.chromium.base.CrashSDK;
import org.chromium.base.annotations.CalledByNativeUnchecked;
import org.chromium.base.global_settings.GlobalSettingsImpl;

public class ServiceMonitor implements LogConfig {
    private static final DeferredDispatcher dispatcher;
    private static volatile LocationScope nativeCallback;
    public static final int NONE;
    /**
     * Last state seen in message 0; it starts at 0 and is shared by all monitors.
     */
    private static int foregroundState;
    private final String tag;
    private final ProcWatchdog statsReporter;
    private ProcessStats crashTracker;
    private final ChildProcess config;
    private HomeFeedsBootstrap healthCallback;
    /**
     * Each constructed monitor is added, and nothing in this class removes one, so message 0
     * reaches all of them.
     */
    private static final HashSet instances;
    /**
     * Most recent event handled by processState, logged as the previous event on the next call.
     */
    int lastState = 0;

    static {
        NONE = 0;
        instances = new HashSet();
        foregroundState = 0;
        // Created at class load, so notifications can queue before setDispatchTarget installs a
        // listener.
        dispatcher = new DeferredDispatcher(0);
    }

    public ServiceMonitor(ChildProcess childProcess) {
        this.tag = childProcess.getProcessTag("Monitor");
        this.config = childProcess;
        this.statsReporter = new ProcWatchdog(childProcess);
        this.crashTracker = new ProcessStats(childProcess);
        instances.add(this);
    }

    /**
     * Returns true only for message 7 when the short-life condition holds after the process is
     * gone; every other path returns false.
     */
    @CalledByNativeUnchecked
    private static boolean onMessage(ProcMsg procMsg) {
        ChildProcess settings = ServiceConfig.getSettings(procMsg.priority);
        if (procMsg.msgId != 7) {
            String serviceTag = settings.serviceSetting;
            procMsg.describe();
        }
        switch (procMsg.msgId) {
            case 0:
                int state = procMsg.arg2;
                // An unchanged state is ignored. Stats reporting is toggled only when the state
                // moves into or out of 1 while ProcState.isIdle() is true, so a move from 0 to 2
                // just records the new state.
                if (state == foregroundState) {
                    return false;
                }
                boolean wasForeground = foregroundState == 1;
                boolean isForeground = state == 1;
                foregroundState = state;
                if (wasForeground != isForeground && ProcState.isIdle()) {
                    for (ServiceMonitor serviceMonitor : (HashSet<ServiceMonitor>) instances) {
                        if (serviceMonitor.config.hasName()) {
                            serviceMonitor.statsReporter.setEnabled(isForeground);
                        }
                    }
                }
                break;
            case 1:
                // Message 1 is run as a task on the process group's Handler instead of inline.
                settings.group.getHandler().post(new ProcMessageTask(procMsg, settings));
                break;
            case 3:
            case 4:
                int mode = procMsg.arg2;
                // In single mode, a reported mode 1 drops to 0 when the desired mode is 0. For
                // example, arg2 1 with desiredMode 0 records and dispatches mode 0.
                if (settings.isInSingleMode() && mode == 1 && settings.desiredMode == 0) {
                    mode = 0;
                }
                settings.setRealMode(mode);
                // Logging event 34 after setRealMode means its handlers see the new mode.
                settings.monitor.logEvent(34);
                dispatcher.dispatchOrQueue(settings.type, mode);
                break;
            case 5:
                // Only index 0 in a single-process setup stores the current time under setting
                // 219.
                if (settings.isSingleProcess() && settings.index == 0) {
                    GlobalSettingsImpl.b(219, Long.toString(System.currentTimeMillis()));
                }
                settings.monitor.logEvent(39);
                break;
            case 6:
                settings.setRealMode(-1);
                settings.monitor.logEvent(36);
                break;
            case 7:
                // arg2 of 1 means crashed, and arg3 is passed to the dispatcher as the last
                // argument.
                boolean crashed = procMsg.arg2 == 1;
                int crashCount = procMsg.arg3;
                String bids = procMsg.bids;
                boolean appForeground = ApplicationStatus.g();
                String logTag = settings.serviceSetting;
                Object[] args = {Boolean.valueOf(crashed), Integer.valueOf(crashCount), Boolean.valueOf(appForeground)};
                ProcessLog.warn(logTag, "onProcGone - crashed: %b, crashCount: %d, app foreground: %b", args);
                settings.setRealMode(-1);
                // The app's foreground status at the moment of death decides which of the two
                // per-process crash counters grows.
                if (appForeground) {
                    settings.foregroundCrashCount++;
                } else {
                    settings.backgroundCrashCount++;
                }
                String[] counts = {"fcc", String.valueOf(settings.foregroundCrashCount), "bcc", String.valueOf(settings.backgroundCrashCount)};
                // The array holds key/value pairs, so the loop steps by 2 and reports both the fcc
                // and bcc counters on every process-gone message.
                for (int idx = 0; idx < 4; idx += 2) {
                    String key = counts[idx];
                    int type = settings.type;
                    Locale.getDefault();
                    CrashSDK.a(Strings.StringBuilderHelper.concat("wk_u4_core_", DescModel.typeName(type), "_mode_", key), counts[idx + 1]);
                }
                // The monitor handles event 35 before the dispatch and before the short-life check
                // that decides the return value.
                settings.monitor.onProcGone(appForeground, crashed, bids);
                dispatcher.dispatchOrQueueWithFlag(settings.type, crashed, crashCount);
                ProcessLog.info(settings.serviceSetting, "onProcGone, shortLifeCount: %d, meetShortLifeCondition: %b, %s", Integer.valueOf(settings.connection.getShortLifeCount()), Boolean.valueOf(settings.connection.meetShortLifeCondition()), settings);
                return settings.connection.meetShortLifeCondition();
            case 8:
                settings.monitor.logEvent(procMsg.arg2);
                break;
            case 10:
                // Message 10 marks the process connected and stores arg2 as its second error code.
                settings.connected = true;
                settings.setErrorCode2(procMsg.arg2);
                break;
            case 11:
                settings.monitor.logEvent(53);
                break;
            case 12:
                settings.monitor.healthCallback.notifyEvent();
                break;
            case 14:
                org.chromium.base.q_2.a(false);
                break;
        }
        return false;
    }

    @CalledByNativeUnchecked
    private static void onProcessLibCrashed(String str) {
        if (nativeCallback != null) {
            nativeCallback.onProcessLibCrashed(str);
        }
    }

    @CalledByNativeUnchecked
    private static void onXHRDataReceived(int i, int i2) {
        if (nativeCallback != null) {
            nativeCallback.onXHRDataReceived(i, i2);
        }
    }

    /**
     * Formats the message with args and passes on any Throwable that ServiceUtils extracts from
     * the same args.
     */
    public final void logFormatted(int event, String sourceTag, String message, Object... args) {
        logInternal(event, sourceTag, ServiceUtils.formatMessage(message, args), ServiceUtils.extractThrowable(args));
    }

    /**
     * An empty source tag falls back to this monitor's tag. A process without a name only feeds
     * the crash tracker and skips logging and all other handlers.
     */
    public final void logInternal(int event, String sourceTag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(sourceTag)) {
            sourceTag = this.tag;
        }
        if (!this.config.hasName()) {
            this.crashTracker.onEvent(event);
            return;
        }
        if (TextUtils.isEmpty(message) && throwable != null) {
            message = "";
        }
        // The class-wide lock serializes event processing across every monitor, and lastState is
        // updated under it.
        synchronized (ServiceMonitor.class) {
            processState(event, sourceTag, message, throwable);
        }
    }

    public final void logEvent(int event) {
        logInternal(event, null, null, null);
    }

    public final void logError(String sourceTag, Throwable throwable) {
        logInternal(15, sourceTag, null, throwable);
    }

    /**
     * The detail is the message when there is no throwable, " - retry 0" for event 3 otherwise,
     * and empty in other cases. A throwable raises the log level from 4 to 6.
     */
    private void processState(int event, String sourceTag, String message, Throwable throwable) {
        int previousState = this.lastState;
        this.lastState = event;
        String eventDetail;
        if (throwable == null && message != null) {
            eventDetail = "\n  " + message;
        } else if (event == 3) {
            StringBuilder builder = new StringBuilder(" - retry ");
            eventDetail = builder.append(0).toString();
        } else {
            eventDetail = "";
        }
        int logLevel = throwable != null ? 6 : 4;
        Object[] values = {ProcEventNames.nameOf(event), ProcEventNames.nameOf(previousState), eventDetail, throwable};
        ProcessLog.log(logLevel, sourceTag + ".event", values);
        // Event 3 stores the time under setting 218 for index 0 in single-process setups. Events
        // 54 and 55 set and clear nativeAttached, which decides below where forwarded events go.
        switch (event) {
            case 3:
                if (this.config.isSingleProcess() && this.config.index == 0) {
                    GlobalSettingsImpl.b(218, Long.toString(System.currentTimeMillis()));
                }
                break;
            case 54:
                this.config.nativeAttached = true;
                break;
            case 55:
                this.config.nativeAttached = false;
                break;
        }
        // Every event reaches the connection, crash tracker and stats reporter, in that order,
        // before any forwarding.
        this.config.connection.onEvent(event);
        this.crashTracker.onEvent(event);
        this.statsReporter.onEvent(event);
        // Thirteen listed events are forwarded with code event + 100, so event 40 becomes 140.
        // They go to native code by process id when nativeAttached is set, and to the health
        // callback otherwise.
        if (event == 5 || event == 6 || event == 10 || event == 12 || event == 13 || event == 18 || event == 19 || event == 26 || event == 27 || event == 40 || event == 41 || event == 42 || event == 43) {
            int code = event + 100;
            ChildProcess childProcess = this.config;
            if (childProcess.nativeAttached) {
                int processId = childProcess.id;
                try {
                    PoolJoinedEvent.MvUmNeSC(processId, code);
                    return;
                } catch (UnsatisfiedLinkError e) {
                    // Retry once if the native method was not yet linked
                    PoolJoinedEvent.MvUmNeSC(processId, code);
                    // A second UnsatisfiedLinkError is not caught and propagates out of
                    // processState.
                    return;
                }
            }
            // setHealthCallback must have run before a forwarded event arrives here, since the
            // field is used without a null check.
            this.healthCallback.notifyEvent();
        }
    }

    /**
     * Event 35 passes through the normal fan-out first; then the crash tracker receives
     * foreground, crash flag and bids.
     */
    public final void onProcGone(boolean foreground, boolean crashed, String bids) {
        logEvent(35);
        this.crashTracker.onStart(foreground, crashed, bids);
    }

    public final void setHealthCallback(HomeFeedsBootstrap homeFeedsBootstrap) {
        this.healthCallback = homeFeedsBootstrap;
    }

    /**
     * Installing the target replays any notifications queued while none was set.
     */
    public static void setDispatchTarget(LoginStatusCollector loginStatusCollector) {
        dispatcher.setListener(loginStatusCollector);
    }

    /**
     * Native crash and XHR callbacks are dropped while this is null; the volatile field lets them
     * see a callback set on another thread.
     */
    public static void setNativeCallback(LocationScope locationScope) {
        nativeCallback = locationScope;
    }
}
