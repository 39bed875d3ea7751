/*
 * Turns trim callbacks, trim-level queries and VmSize checks into pressure levels (0 none, 1
 * moderate, 2 critical) and passes them to MemoryPressureListener. reportPressure sends at most
 * one notice per 60-second window and keeps later reports as pendingLevel. When the window ends,
 * unthrottle sends the pending level if it differs from the last one, or, while started and
 * critical, queries the system again. reportPressure, start, stop and getCurrentLevel assert the
 * UI thread; the shared fields have no locking.
 */
package org.chromium.base.memory;

import android.app.ActivityManager;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.chromium.base.ContextUtils;
import org.chromium.base.MemoryPressureListener;
import org.chromium.base.ThreadUtils;
import org.chromium.base.utils.ProcessUtils;

/**
 * Monitors the memory pressure of the system.
 */
public final class MemoryPressureMonitor {
    public static final MemoryPressureMonitor INSTANCE = new MemoryPressureMonitor();
    private boolean started;
    private boolean throttling;
    private int currentLevel;
    private Integer pendingLevel;
    /**
     * The same Runnable is posted every time a throttle window opens.
     */
    private final Runnable unthrottleTask = this::unthrottle;

    /**
     * In 32-bit processes, creating the monitor starts the periodic VmSize check.
     */
    public MemoryPressureMonitor() {
        this.currentLevel = 0;
        if (!ProcessUtils.is64Bit()) {
            VmSizeMonitor.getInstance().onForeground();
        }
    }

    /**
     * Reads the process's last trim level from ActivityManager and maps it; any exception gives
     * null, which callers treat as nothing to report.
     */
    public static final Integer queryTrimLevel() {
        final long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        try {
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            Math.min(TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos), 2147483647L);
            return trimLevelToPressure(runningAppProcessInfo.lastTrimLevel);
        } catch (Exception ex) {
            Math.min(TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos), 2147483647L);
            return null;
        }
    }

    // Maps a trim level to a pressure level: 2 critical, 1 moderate, null none.
    public static Integer trimLevelToPressure(int level) {
        // Example: 80 or more, and also 15, give 2; 40 and 60 give 1; 5 and 10 give 1; 0 and 20
        // give null.
        if (level < 80 && level != 15) {
            if (level >= 40) {
                return 1;
            }
            if (level == 10 || level == 5) {
                return 1;
            }
            return null;
        }
        return 2;
    }

    public final void reportPressure(final int level) {
        ThreadUtils.assertOnUiThread();
        // While throttled, only the highest nonzero level is kept. With 2 pending, a 1 or a 2 is
        // dropped, while a 0 always replaces the pending level.
        if (this.throttling) {
            if (level != 0) {
                final Integer pendingLevel = this.pendingLevel;
                if (pendingLevel != null && level <= pendingLevel) {
                    return;
                }
            }
            this.pendingLevel = level;
            return;
        }
        assert !this.throttling : "Can't report pressure when throttling.";
        // 1 minute throttling
        ThreadUtils.getUiThreadHandler().postDelayed(this.unthrottleTask, 60 * 1000);
        // Example: report(1) at 0 s notifies 1; report(2) at 10 s becomes pending; report(1) at 20
        // s is dropped; at 60 s unthrottle notifies 2 and opens a new window.
        this.throttling = true;
        this.currentLevel = level;
        MemoryPressureListener.notifyMemoryPressure(level);
    }

    /**
     * Hooks ComponentTrimCallbacks to the application context; start does not do this, so both are
     * needed for callbacks and the initial query.
     */
    public final void registerCallbacks() {
        ThreadUtils.assertOnUiThread();
        ContextUtils.getApplicationContext().registerComponentCallbacks(new ComponentTrimCallbacks(this));
    }

    /**
     * Runs once until stop. Unless a window is already open, it sends the current trim level at
     * once when one is known.
     */
    public final void start() {

        ThreadUtils.assertOnUiThread();
        if (this.started) {
            return;
        }

        this.started = true;

        if (this.throttling) {
            return;
        }

        final Integer queryTrimLevel = queryTrimLevel();
        if (queryTrimLevel == null) {
            return;
        }
        assert !this.throttling : "Can't report pressure when throttling.";
        ThreadUtils.getUiThreadHandler().postDelayed(this.unthrottleTask, 60 * 1000);
        this.throttling = true;
        this.currentLevel = queryTrimLevel;
        MemoryPressureListener.notifyMemoryPressure(queryTrimLevel);
    }

    /**
     * Only clears started, which stops unthrottle's critical re-query; registered callbacks and
     * reportPressure keep working.
     */
    public final void stop() {
        ThreadUtils.assertOnUiThread();
        if (!this.started) {
            return;
        }
        this.started = false;
    }

    /**
     * Notifies at once even inside a throttle window, bypassing pendingLevel. It opens a window
     * only when none is open, so no second unthrottle is posted.
     */
    public final void notifyPressure(final int currentLevel) {
        if (!this.throttling) {
            ThreadUtils.getUiThreadHandler().postDelayed(this.unthrottleTask, 60 * 1000);
            this.throttling = true;
        }
        this.currentLevel = currentLevel;
        MemoryPressureListener.notifyMemoryPressure(currentLevel);
    }

    public final void unthrottle() {
        this.throttling = false;
        final Integer pendingLevel = this.pendingLevel;
        Integer queryTrimLevel;
        // A pending level that differs from the last notice is sent and cleared. Otherwise, only
        // while started and at level 2, the system trim level is queried, so critical pressure is
        // re-checked every 60 seconds while it stays 2.
        if (pendingLevel != null && this.currentLevel != pendingLevel) {
            queryTrimLevel = this.pendingLevel;
            this.pendingLevel = null;
        }
        else {
            if (!this.started || this.currentLevel != 2) {
                return;
            }
            queryTrimLevel = queryTrimLevel();
            if (queryTrimLevel == null) {
                return;
            }
        }
        assert !this.throttling : "Can't report pressure when throttling.";
        ThreadUtils.getUiThreadHandler().postDelayed(this.unthrottleTask, 60 * 1000);
        this.throttling = true;
        this.currentLevel = queryTrimLevel;
        MemoryPressureListener.notifyMemoryPressure(queryTrimLevel);
    }

    public final int getCurrentLevel(){
        ThreadUtils.assertOnUiThread();
        return this.currentLevel;
    }
}
