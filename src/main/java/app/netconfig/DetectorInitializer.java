/*
 * Starts the network detectors once per process: the compare-and-set on the initialized flag makes
 * repeated or concurrent calls do nothing after the first. The HTTP/3 and HTTP strategy detectors
 * start only when GlobalRuntimeInfo.isSameProcess() holds and their BridgeResponse switch is on.
 * Each loads its saved hosts from default shared preferences before detecting, then registers for
 * network, lifecycle and strategy changes. The IPv6 detector starts in any process and is guarded
 * by its own started flag. GlobalRuntimeInfo.context should be set first, because both preference
 * loads read it.
 */
package app.netconfig;

import android.preference.PreferenceManager;

import app.detect.HistoryStore;
import app.detect.HttpDetector;
import app.detect.Ipv6Detector;
import app.http3.Http3Detector;
import app.http3.Http3LifecycleListener;
import app.monitor.IdGenerator;
import app.util.AppLifecycle;
import app.util.Logger2;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DetectorInitializer {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init() {
        if (initialized.compareAndSet(false, true)) {
            if (GlobalRuntimeInfo.isSameProcess()) {
                if (BridgeResponse.http3Enabled) {
                    try {
                        // A second compare-and-set limits HTTP/3 registration to once per process;
                        // any exception inside is logged, and the HTTP and IPv6 setup below still
                        // runs.
                        if (Http3Detector.registered.compareAndSet(false, true)) {
                            Logger2.info("awcn.Http3ConnDetector", "registerListener", (String) null, "http3Enable", BridgeResponse.http3EnableValue);
                            // Stores the preferences on the detector and reads the saved host,
                            // defaulting to an empty string, before detect() runs.
                            Http3Detector.detectHost = (Http3Detector.preferences = PreferenceManager.getDefaultSharedPreferences(GlobalRuntimeInfo.context))
                                    .getString("http3_detector_host", "");
                            Http3Detector.detect();
                            IdGenerator.register(Http3Detector.networkListener);
                            Http3LifecycleListener lifecycleListener = Http3Detector.lifecycleListener;
                            // The lifecycle listener is added only when the detector has one.
                            if (lifecycleListener != null) {
                                AppLifecycle.listeners.add(lifecycleListener);
                            }
                            anet.channel.strategy.StrategyCenter.getInstance().registerListener(Http3Detector.strategyListener);
                        }
                    } catch (Exception e) {
                        Logger2.error("awcn.Http3ConnDetector", "[registerListener]error", (String) null, e);
                    }
                }
                if (BridgeResponse.httpDetectorEnabled) {
                    Set<String> stringSet = (HttpDetector.preferences = PreferenceManager.getDefaultSharedPreferences(GlobalRuntimeInfo.context))
                            .getStringSet("http_detector_host", null);
                    // A new copy-on-write set replaces any previous host set; saved hosts are
                    // copied in only when the stored set exists and is non-empty, so a missing key
                    // leaves it empty.
                    HttpDetector.detectHosts = new CopyOnWriteArraySet<>();
                    if (stringSet != null && stringSet.size() > 0) {
                        HttpDetector.detectHosts.addAll(stringSet);
                    }
                    Logger2.info("awcn.HttpStrategyDetector", "init host :" + HttpDetector.detectHosts.toString(), (String) null);
                    anet.channel.strategy.StrategyCenter.getInstance().registerListener(HttpDetector.strategyListener);
                    // Runs after the hosts are loaded and the strategy listener is registered.
                    HttpDetector.detect();
                }
            }
            // Outside the process check, so the IPv6 detector starts in any process; its history
            // store is created before start() is called.
            if (Ipv6Detector.started.compareAndSet(false, true)) {
                Ipv6Detector.historyStore = new HistoryStore("networksdk_ipv6_history_records");
                Ipv6Detector.start();
                IdGenerator.register(Ipv6Detector.listener);
            }
        }
    }
}
