package app.offline;

import android.net.Uri;

import app.analytics2.MonitorEvent;
import com.iap.android.container.ams.resource.manifest.ManifestTaskMonitorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Monitors an offline package task and reports its events.
 */
public final class OfflineTaskReporter implements ManifestTaskMonitorManager.ISingleTaskMonitor {
    /**
     * Event ID for the start of the sub files
     */
    private static final String EVENT_START = "a3753.b101271.c388193.d512431";
    /**
     * Event ID for the summary of failed sub files
     */
    private static final String EVENT_STEP = "a3753.b101271.c388193.d512430";
    /**
     * Event ID for the start of the manifest data
     */
    private static final String EVENT_PKG_FETCH = "a3753.b101271.c388193.d512372";
    /**
     * Event ID for the result of the manifest data
     */
    private static final String EVENT_FINISH = "a3753.b101271.c388193.d512374";

    /**
     * Send a tracking event
     *
     * @param event event identifier
     * @param payload event data
     */
    public static void sendEvent(String event, HashMap<String, Object> payload) {
        MonitorEvent e = new MonitorEvent(event);
        e.addAll(payload);
        e.commit();
    }

    /**
     * Unique task identifier
     */
    public final String taskId;
    /**
     * Failed synchronous sub files
     */
    public final ArrayList<String> syncFails = new ArrayList<>();
    /**
     * Failed asynchronous sub files
     */
    public final ArrayList<String> asyncFails = new ArrayList<>();
    /**
     * Synchronous file list
     */
    public List<String> syncList;
    /**
     * Asynchronous file list
     */
    public List<String> asyncList;
    /**
     * Whether the summary has been reported
     */
    public boolean reported = false;

    /**
     * Construct a reporter with a random task ID
     */
    public OfflineTaskReporter() {
        // Every event from this reporter carries this id under containerOfflinePkgTaskId, which
        // ties one task's events together.
        this.taskId = UUID.randomUUID().toString();
    }

    /**
     * Record a failed synchronous sub file
     */
    @Override
    public void onSyncSubFileError(String t, String u) {
        // Only the number of failures reaches the summary; the failed URLs themselves are never
        // sent.
        syncFails.add(u);
    }

    /**
     * Report the summary when the synchronous sub files end and there are no asynchronous sub files
     */
    @Override
    public void onSyncSubFilesEnd(String t, List urls) {
        // With no async files the summary goes out here. Otherwise it waits for
        // onAsyncSubFilesEnd.
        if (asyncList == null || asyncList.isEmpty()) {
            // Set before reporting so onAsyncSubFilesEnd will not send a second summary.
            reported = true;
            reportSummary();
        }
    }

    /**
     * Record a failed asynchronous sub file
     */
    @Override
    public void onAsyncSubFileError(String t, String u) {
        asyncFails.add(u);
    }

    /**
     * Report the summary once when the asynchronous sub files end
     */
    @Override
    public void onAsyncSubFilesEnd(String t, List urls) {
        // Skips the report when onSyncSubFilesEnd has already sent it.
        if (!reported) {
            reported = true;
            reportSummary();
        }
    }

    /**
     * Individual synchronous sub file success handler (empty implementation)
     */
    @Override
    public void onSingleSyncSubFileSuccess(String t, String u) {
        // No implementation
    }

    /**
     * Individual asynchronous sub file success handler (empty implementation)
     */
    @Override
    public void onSingleAsyncSubFileSuccess(String t, String u) {
        // No implementation
    }

    /**
     * Store the sub file lists and report their totals
     */
    @Override
    public void onSubFilesStart(String t, List syncUrls, List asyncUrls) {
        // Kept for onSyncSubFilesEnd and reportSummary. Both treat null as an empty list.
        this.syncList = syncUrls;
        this.asyncList = asyncUrls;
        // Any exception while building or sending the event is swallowed, so it never reaches the
        // caller.
        try {
            HashMap<String, Object> m = new HashMap<>();
            m.put("containerOfflinePkgTaskId", taskId);
            m.put("timestamp", System.currentTimeMillis());
            // A null list counts as 0.
            m.put("sync_total", syncUrls == null ? 0 : syncUrls.size());
            m.put("async_total", asyncUrls == null ? 0 : asyncUrls.size());
            sendEvent(EVENT_START, m);
        } catch (Exception ignored) {
        }
    }

    /**
     * Report a failed manifest data load
     */
    @Override
    public void onManifestDataFail(String t) {
        try {
            HashMap<String, Object> m = new HashMap<>();
            m.put("containerOfflinePkgTaskId", taskId);
            m.put("timestamp", System.currentTimeMillis());
            // Success and failure share EVENT_FINISH and differ only by this flag.
            m.put("success", false);
            sendEvent(EVENT_FINISH, m);
        } catch (Exception ignored) {
        }
    }

    /**
     * Report the start of the manifest data load
     */
    @Override
    public void onManifestDataStart(String t) {
        try {
            HashMap<String, Object> m = new HashMap<>();
            m.put("containerOfflinePkgTaskId", taskId);
            m.put("timestamp", System.currentTimeMillis());
            // Only this callback records t; the other callbacks ignore it.
            m.put("manifestUrl", t);
            sendEvent(EVENT_PKG_FETCH, m);
        } catch (Exception ignored) {
        }
    }

    /**
     * Report a successful manifest data load
     */
    @Override
    public void onManifestDataSuccess(String t) {
        try {
            HashMap<String, Object> m = new HashMap<>();
            m.put("containerOfflinePkgTaskId", taskId);
            m.put("timestamp", System.currentTimeMillis());
            m.put("success", true);
            sendEvent(EVENT_FINISH, m);
        } catch (Exception ignored) {
        }
    }

    /**
     * Report the failure counts and the paths of the sub files
     */
    public void reportSummary() {
        try {
            int synFail = syncFails.size();
            int asyFail = asyncFails.size();
            StringBuilder syncPkgId = new StringBuilder();
            if (syncList != null) {
                for (String u : syncList) {
                    Uri uri = Uri.parse(u);
                    syncPkgId.append(uri.getPath()).append("|");
                }
            }
            // Drops the trailing separator, so two files give "/a.js|/b.css" and an empty list
            // gives "".
            if (syncPkgId.length() > 0) {
                syncPkgId.deleteCharAt(syncPkgId.length() - 1);
            }

            StringBuilder asyncPkgId = new StringBuilder();
            if (asyncList != null) {
                for (String u : asyncList) {
                    Uri uri = Uri.parse(u);
                    asyncPkgId.append(uri.getPath()).append("|");
                }
            }
            if (asyncPkgId.length() > 0) {
                asyncPkgId.deleteCharAt(asyncPkgId.length() - 1);
            }
            HashMap<String, Object> m = new HashMap<>();
            m.put("containerOfflinePkgTaskId", taskId);
            m.put("sync_error", synFail);
            m.put("async_error", asyFail);
            m.put("timestamp", System.currentTimeMillis());
            m.put("sync_paths", syncPkgId.toString());
            m.put("async_paths", asyncPkgId.toString());
            // The paths cover every sub file, not only the failed ones.
            sendEvent(EVENT_STEP, m);
        } catch (Exception ignored) {
        }
    }
}
