/*
 * Turns each monitor event it receives into a local log line and, while logging is enabled, an
 * analytics upload. onEvent reads the shared MonitorConfig for the start time, switches, global
 * parameters and init state. It filters the event's parameters against LogParams.known and records
 * event ids and unknown keys in the shared collections in LogRecords. Uploads are dropped with a
 * warning until the config is initialized.
 */
package app.analytics2;

import app.logging.LogEventListener;
import logging.Logger2;
import app.monitor.LogParams;
import app.monitor.LogRecords;

import com.alipay.ams.component.f2.c$a;
import com.alipay.plus.webview.kit.log.AlipayLog$c;
import com.iap.ac.android.loglite.api.CommonAnalyticsAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AnalyticsLogListener implements LogEventListener {
    public final MonitorConfig config;

    public AnalyticsLogListener(MonitorConfig monitorConfig) {
        this.config = monitorConfig;
    }

    @Override
    public final void onEvent(MonitorEvent event) {
        // A start time of 0 means none was set, so no duration is added; with startTime 1000 and
        // the clock at 1500 the event gets fsDuration 500, in milliseconds.
        if (this.config.startTime > 0) {
            event.add(System.currentTimeMillis() - this.config.startTime, "fsDuration");
        }
        // Only the ERROR level goes to the error log; every other level is written at debug.
        switch ((AlipayLog$c) event.level) {
            case ERROR:
                Logger2.error("AlipayMonitor", event.toString());
                break;
            default:
                Logger2.debug("AlipayMonitor", event.toString());
                break;
        }
        // With logging off, the event is only written to the local log above and nothing is
        // uploaded.
        if (this.config.loggingEnabled) {
            event.addAll(this.config.globalParams);
            HashSet plainEventIds = LogRecords.plainEventIds;
            // Only ids without a dot are collected in the shared set; dotted ids are not recorded
            // there.
            if (!((String) event.o).contains(".")) {
                plainEventIds.add((String) event.o);
            }
            // Only parameters whose key is listed in LogParams.known are copied here, and only
            // this map is uploaded.
            HashMap map = new HashMap();
            for (String str : (Set<String>) ((Map) event.p).keySet()) {
                if (LogParams.known.containsKey(str)) {
                    map.put(str, ((Map) event.p).get(str));
                    continue;
                }
                // remember parameters that are not among the known ones, per event
                String eventId = (String) event.o;
                HashMap unknownParams = LogRecords.unknownParams;
                Set params = (Set) unknownParams.get(eventId);
                // The first unknown key for an event id creates its set; later keys, duplicates
                // included, go into that same set.
                if (params == null) {
                    HashSet newParams = new HashSet();
                    newParams.add(str);
                    unknownParams.put(eventId, newParams);
                    continue;
                }
                params.add(str);
            }
            String eventId = (String) event.o;
            if (((c$a) event.q) == c$a.PERFORMANCE_LOG) {
                if (!this.config.initialized) {
                    Logger2.warn("AlipayMonitor", "must call init() before");
                } else {
                    CommonAnalyticsAgent.getInstance("antom").sendPerformanceLog(eventId, "antom_sdk", map);
                }
            } else {
                if (!this.config.initialized) {
                    Logger2.warn("AlipayMonitor", "must call init() before");
                } else {
                    // The event id is added as code after filtering, so it is sent whether or not
                    // code is a known key.
                    map.put("code", eventId);
                    CommonAnalyticsAgent.getInstance("antom").sendBehaviorLog(eventId, "antom_sdk", map);
                    if (!this.config.skipAntEvent) {
                        CommonAnalyticsAgent.getInstance("antom").sendAntEvent(eventId, "antom_sdk", map);
                    }
                }
            }
        }
    }
}
