/*
 * Keeps per-process failure counters that persist under keys from buildKey and decides from them
 * whether a child process should be forbidden. The constructor loads the counters, onEvent changes
 * them and writes them back, and evaluate checks them in a fixed order. checkTimestamp compares
 * the stored stamp with the fixed stamp in the code, and a mismatch clears the counters and allows
 * a retry. onEvent also posts a delayed reset of the short-life count on the owner group's
 * Handler.
 */
package com.uc.proc;

import android.os.Handler;
import android.text.TextUtils;

import java.util.Locale;

final class HealthTracker {
    private int backgroundFailCount;
    private int backgroundTimeCount;
    /**
     * Time in milliseconds of the latest event 3, 23 or 25, or of construction; event 35 measures
     * process life time from it.
     */
    private long lastEventTime;
    private final ChildProcess owner;
    /**
     * Posted by event 34 to clear the short-life count after 10 s; event 35 removes it from the
     * Handler.
     */
    private Runnable resetTask;
    /**
     * Retries granted for the current stamp; while the stamp matches, checkTimestamp grants at
     * most one.
     */
    private int retryCount;
    private int shortLifeCount;
    private int shortStartCount;

    public HealthTracker(ChildProcess childProcess) {
        this.owner = childProcess;
        this.backgroundTimeCount = readCount("btc");
        this.backgroundFailCount = readCount("bfc");
        this.shortStartCount = readCount("lsc");
        this.shortLifeCount = readCount("sgc");
        this.retryCount = readCount("retry");
        this.lastEventTime = System.currentTimeMillis();
    }

    /**
     * Checks the background-time, background-fail and short-start counts against 3, then the
     * short-life count against 5, and returns the first code found; errorCode stays 0 when none
     * applies. With btc 1, bfc 3 and lsc 4, the background-fail code wins because bfc is checked
     * before lsc.
     */
    public final int evaluate() {
        int errorCode = 0;
        if (this.backgroundTimeCount >= 3) {
            ChildProcess childProcess = this.owner;
            errorCode = ProcessErrorNames.backgroundTimeError(childProcess.type, childProcess.desiredMode);
        } else if (this.backgroundFailCount >= 3) {
            ChildProcess childProcess2 = this.owner;
            errorCode = ProcessErrorNames.backgroundFailError(childProcess2.type, childProcess2.desiredMode);
        } else if (this.shortStartCount >= 3) {
            ChildProcess childProcess3 = this.owner;
            errorCode = ProcessErrorNames.shortStartError(childProcess3.type, childProcess3.desiredMode);
        } else if (meetShortLifeCondition()) {
            ChildProcess childProcess4 = this.owner;
            errorCode = ProcessErrorNames.shortLifeError(childProcess4.type, childProcess4.desiredMode);
        }
        // A zero result stores the fixed stamp, writing only when the stored one differs. A
        // nonzero result stores the current time in seconds as the forbidden time, but only if
        // none is stored yet.
        if (errorCode == 0) {
            if (!"250821023459".equals(org.chromium.base.q_2.a(buildKey("core_stamp")))) {
                org.chromium.base.q_2.a("u4sdk_svc", buildKey("core_stamp"), "250821023459");
            }
        } else {
            // Keeping the first stored time means checkTimestamp's one-day wait counts from the
            // first forbidding, not the latest.
            if (readCount("forbidden_time") == 0) {
                org.chromium.base.q_2.b(buildKey("forbidden_time"), (int) (System.currentTimeMillis() / 1000));
            }
        }
        return errorCode;
    }

    public final boolean meetShortLifeCondition() {
        return this.shortLifeCount >= 5;
    }

    /**
     * Only counters that are nonzero are written back; retryCount, lastEventTime and the stored
     * forbidden time are left as they are.
     */
    public final void resetCounts() {
        if (this.backgroundTimeCount != 0) {
            this.backgroundTimeCount = 0;
            writeCount("btc", this.backgroundTimeCount);
        }
        if (this.backgroundFailCount != 0) {
            this.backgroundFailCount = 0;
            writeCount("bfc", this.backgroundFailCount);
        }
        if (this.shortStartCount != 0) {
            this.shortStartCount = 0;
            writeCount("lsc", this.shortStartCount);
        }
        if (this.shortLifeCount != 0) {
            this.shortLifeCount = 0;
            writeCount("sgc", this.shortLifeCount);
        }
    }

    /**
     * An empty or different stored stamp zeroes the retry count and the forbidden time. A matching
     * stamp returns without changes unless a retry is still allowed. Every path that does not
     * return clears the counters and stores retryCount.
     */
    public final void checkTimestamp() {
        String stamp = org.chromium.base.q_2.a(buildKey("core_stamp"));
        if (TextUtils.isEmpty(stamp)) {
            ProcessLog.info("HealthInfo", "core updated, timestamp: %s", "250821023459");
            ProcessLog.warn("HealthInfo", ".\nU4 core timestamp changed, retry again\n.");
            this.retryCount = 0;
            org.chromium.base.q_2.b(buildKey("forbidden_time"), 0);
        } else if (stamp.equals("250821023459")) {
            // Allow one retry once more than a day has passed since the core was forbidden
            if (this.retryCount < 1 && ((int) (System.currentTimeMillis() / 1000)) - readCount("forbidden_time") > 86400) {
                // With a forbidden time of 1000 s and a current time of 88000 s, the gap is 87000,
                // which exceeds 86400, so retryCount goes from 0 to 1. Later calls with the same
                // stamp take the early return.
                this.retryCount++;
                ProcessLog.warn("HealthInfo", ".\nMore than one days from forbidden, retry again\n.");
            } else {
                return;
            }
        } else {
            ProcessLog.info("HealthInfo", "core timestamp changed - %s <- %s", "250821023459", stamp);
            ProcessLog.warn("HealthInfo", ".\nU4 core timestamp changed, retry again\n.");
            this.retryCount = 0;
            org.chromium.base.q_2.b(buildKey("forbidden_time"), 0);
        }
        resetCounts();
        org.chromium.base.q_2.b(buildKey("retry"), this.retryCount);
    }

    public final int getShortLifeCount() {
        return this.shortLifeCount;
    }

    /**
     * Keys are scoped by type, desired mode and index, so each child process keeps separate
     * counters; index 0 and counter "btc" end the key in "0.btc".
     */
    private String buildKey(String counterName) {
        ChildProcess childProcess = this.owner;
        int type = childProcess.type;
        return Strings.StringBuilderHelper.builderOf("svc_", type, "_", childProcess.desiredMode, ".") + childProcess.index + "." + counterName;
    }

    /**
     * Events other than 3, 6, 7, 23, 25, 34, 35 and 39 return without changes. The handled events
     * then reach the render health check at the end, except event 25, event 39 without seccomp and
     * event 34 when it returns early.
     */
    public final void onEvent(int event) {
        String key;
        int count;
        if (event != 3) {
            if (event == 23) {
                // Event 23 counts a short start, which evaluate flags at 3; event 39 zeroes the
                // count, but only when seccomp is enabled.
                this.shortStartCount++;
                org.chromium.base.q_2.b(buildKey("lsc"), this.shortStartCount);
                this.lastEventTime = System.currentTimeMillis();
            } else if (event != 25) {
                if (event == 39) {
                    if (!this.owner.isSeccompEnabled()) {
                        return;
                    }
                    this.shortStartCount = 0;
                    org.chromium.base.q_2.b(buildKey("lsc"), 0);
                } else if (event != 6) {
                    if (event != 7) {
                        if (event != 34) {
                            if (event != 35) {
                                return;
                            }
                            // A life over 10000 ms zeroes the short-life count; a shorter one adds
                            // one, so five short lives with no long one between them meet the
                            // condition.
                            int lifeTime = (int) (System.currentTimeMillis() - this.lastEventTime);
                            if (lifeTime > 10000) {
                                this.shortLifeCount = 0;
                            } else {
                                this.shortLifeCount++;
                            }
                            // The count is written only once it reaches 5, so lower values,
                            // including a reset to 0, stay in memory only.
                            if (meetShortLifeCondition()) {
                                org.chromium.base.q_2.b(buildKey("sgc"), this.shortLifeCount);
                            }
                            Object[] args = new Object[3];
                            // For a lifeTime of 3723045 ms, totalSeconds is 3723, giving hours 1,
                            // minutes 2, seconds 3 and millis 45, formatted as 1:02:03_045.
                            int totalSeconds = lifeTime / 1000;
                            int seconds = totalSeconds % 60;
                            int minutes = (totalSeconds / 60) % 60;
                            int hours = totalSeconds / 3600;
                            Locale locale = Locale.getDefault();
                            Object[] timeParts = {Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(lifeTime % 1000)};
                            args[0] = String.format(locale, "%d:%02d:%02d_%03d", timeParts);
                            args[1] = Boolean.valueOf(meetShortLifeCondition());
                            args[2] = Integer.valueOf(this.shortLifeCount);
                            ProcessLog.warn("HealthInfo", ".\n. life time: %s, meetShortLifeCondition: %b, short life count: %d\n.", args);
                            // The end of the process removes any reset posted by event 34, so the
                            // count just updated is not zeroed 10 s later.
                            Handler handler = this.owner.group.getHandler();
                            if (handler != null && this.resetTask != null) {
                                handler.removeCallbacks(this.resetTask);
                                this.resetTask = null;
                            }
                        } else {
                            // Event 34 arms the reset only when real mode is in the renderer and
                            // the count is at least 4, one short of the limit.
                            if (!this.owner.isRealModeInRenderer() || this.shortLifeCount < 4) {
                                return;
                            }
                            Handler handler = this.owner.group.getHandler();
                            if (handler != null) {
                                // Removing the pending post first means each event 34 restarts the
                                // 10 s delay instead of stacking posts. The runnable is created
                                // once and then reused.
                                Runnable runnable = this.resetTask;
                                if (runnable != null) {
                                    handler.removeCallbacks(runnable);
                                } else {
                                    this.resetTask = () -> {
                                        // Runs on the Handler thread and takes the ServiceMonitor
                                        // class lock, the same lock ServiceMonitor.logInternal
                                        // holds while it processes events.
                                        synchronized (ServiceMonitor.class) {
                                            ProcessLog.warn("HealthInfo", ".\n. Reset short life count\n.");
                                            this.shortLifeCount = 0;
                                            writeCount("sgc", 0);
                                            if (this.owner.index == 0) {
                                                ServiceConfig.checkRenderHealth();
                                            }
                                        }
                                    };
                                }
                                handler.postDelayed(this.resetTask, 10000L);
                            }
                        }
                    } else {
                        // Event 7 zeroes both background counters and writes both.
                        this.backgroundTimeCount = 0;
                        this.backgroundFailCount = 0;
                        org.chromium.base.q_2.b(buildKey("btc"), 0);
                        count = this.backgroundFailCount;
                        key = buildKey("bfc");
                        org.chromium.base.q_2.b(key, count);
                    }
                } else {
                    // Event 6 moves one unit from the background-time count to the background-fail
                    // count, so btc 2 and bfc 0 become btc 1 and bfc 1. The decrement has no lower
                    // bound.
                    this.backgroundTimeCount--;
                    this.backgroundFailCount++;
                    org.chromium.base.q_2.b(buildKey("btc"), this.backgroundTimeCount);
                    count = this.backgroundFailCount;
                    key = buildKey("bfc");
                    org.chromium.base.q_2.b(key, count);
                }
            } else {
                // Event 25 only restarts the life-time clock and skips the health check.
                this.lastEventTime = System.currentTimeMillis();
                return;
            }
        } else {
            this.backgroundTimeCount++;
            this.lastEventTime = System.currentTimeMillis();
            count = this.backgroundTimeCount;
            key = buildKey("btc");
            org.chromium.base.q_2.b(key, count);
        }
        // Only the process at index 0 triggers the render health check.
        if (this.owner.index == 0) {
            ServiceConfig.checkRenderHealth();
        }
    }

    private int readCount(String counterName) {
        return org.chromium.base.q_2.a(buildKey(counterName), 0);
    }

    private void writeCount(String counterName, int count) {
        org.chromium.base.q_2.b(buildKey(counterName), count);
    }
}
