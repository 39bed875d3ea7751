/*
 * Holds the process-wide monitoring settings that AnalyticsLogListener reads on each event:
 * switches, an optional start time and global parameters sent with every event. getInstance
 * creates the single instance lazily, and logCrashScene records the crash-tracking state and then
 * flushes pending logs.
 */
package app.analytics2;

import androidx.camera.camera2.internal.h_2;

import app.async.AsyncExecutor;
import app.monitor.LogRecords;

import com.iap.ac.android.loglite.api.CommonAnalyticsAgent;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class MonitorConfig {
    public static volatile MonitorConfig instance;
    public Thread.UncaughtExceptionHandler previousUncaughtHandler;
    public Thread.UncaughtExceptionHandler uncaughtHandler;
    public boolean initialized = false;
    public volatile boolean loggingEnabled = true;
    public volatile boolean crashTrackEnabled = true;
    /**
     * A concurrent map because it is read while events are handled; it starts with the three
     * entries put in by the constructor.
     */
    public final ConcurrentHashMap globalParams = new ConcurrentHashMap();
    public boolean skipAntEvent = false;
    public long startTime = 0;

    public MonitorConfig() {
        this.globalParams.put("eventSource", "sdk");
        this.globalParams.put("platform", "Android");
        this.globalParams.put("containerVersion", "1.18.1.0.20240909.1");
    }

    public static synchronized MonitorConfig getInstance() {
        if (instance == null) {
            synchronized (MonitorConfig.class) {
                if (instance == null) {
                    instance = new MonitorConfig();
                }
            }
        }
        return instance;
    }

    public final void logCrashScene(String scene) {
        MonitorEvent event = new MonitorEvent("a3753.b101271.c388217.d512458");
        // True when the stored handler is not the current thread default, for example after
        // another handler replaced it.
        event.add(this.uncaughtHandler != Thread.getDefaultUncaughtExceptionHandler(), "isCrashTrackOverride");
        event.add(this.crashTrackEnabled, "isCrashTack");
        event.add(scene, "scene");
        event.commit();
        HashSet plainEventIds = LogRecords.plainEventIds;
        AsyncExecutor.execute(new h_2(5));
        CommonAnalyticsAgent.getInstance("antom").flushLogs();
    }

    public final void putGlobalParam(String key, String value) {
        // A null value is skipped, since ConcurrentHashMap rejects null values with an exception.
        if (value == null) {
            return;
        }
        this.globalParams.put(key, value);
    }
}
