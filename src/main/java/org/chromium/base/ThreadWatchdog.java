/*
 * Builds thread watchdog configuration on the first applyConfig call, writes it onto the given
 * builder as properties on every call, and relays native hang reports to one registered callback.
 * The configuration comes from four global string settings, which debug system properties can
 * replace, and falls back to watching the render thread; the final text is also logged and
 * attached as crash header info. Reports reach the callback as a map that includes the webview
 * count the host set most recently.
 */
package org.chromium.base;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Locale;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.global_settings.GlobalSettings2;
import org.chromium.base.helper.SystemProperties;

public class ThreadWatchdog {
    private static ValueCallback callback;

    /**
     * Guards the one-time setup; the four strings below keep the values from that first call for
     * all later calls.
     */
    private static boolean initialized;
    private static String watchList;
    private static String duration;
    private static String dumpJsRate;
    private static String dumpNativeRate;
    private static volatile int webviewCount;

    public static void applyConfig(KeyboardAnimWatcher builder) {
        if (!initialized) {
            initialized = true;

            String config_list = GlobalSettings2.getStringSetting192();
            String config_duration = GlobalSettings2.getStringSetting189();
            String config_js_rate = GlobalSettings2.getStringSetting190();
            String config_native_rate = GlobalSettings2.getStringSetting191();

            ThreadWatchdog.watchList = config_list;
            ThreadWatchdog.duration = config_duration;
            ThreadWatchdog.dumpJsRate = config_js_rate;
            ThreadWatchdog.dumpNativeRate = config_native_rate;

            // add local config
            if (SystemProperties.getInt("debug.uc.twd.local", 0) == 1) {
                // Local override, active only when the debug property is 1: a colon-separated
                // thread list, with each name trimmed and blanks skipped, becomes name:1 entries,
                // so "render: io" yields "render:1;io:1;".
                String s_enable = SystemProperties.get("debug.uc.twd.enable", "");
                String sList = "";
                if (s_enable != null && s_enable.length() > 0) {
                    for (String thread_name : s_enable.split(":")) {
                        if (thread_name != null) {
                            thread_name = thread_name.trim();
                            if (thread_name.length() > 0) {
                                sList += thread_name + ":" + 1 + ";";
                            }
                        }
                    }
                }

                // A non-empty local list replaces the watch list and both dump-rate strings at
                // once; an empty one leaves the settings in place.
                if (!TextUtils.isEmpty(sList)) {
                    ThreadWatchdog.watchList = sList;
                    ThreadWatchdog.dumpJsRate = sList;
                    ThreadWatchdog.dumpNativeRate = sList;
                }

                // The duration override is independent of the thread list and applies whenever the
                // property is non-empty.
                String s_duration = SystemProperties.get("debug.uc.twd.duration", "");
                if (!TextUtils.isEmpty(s_duration)) {
                    ThreadWatchdog.duration = s_duration;
                }

                ChromiumLog.i("ThreadWatchdog", "Detect local config. debug.uc.twd.enable: "
                        + s_enable + ", debug.uc.twd.duration: " + s_duration);
            }

            // Default entry "render:1" when neither source gave a list.
            if (TextUtils.isEmpty(ThreadWatchdog.watchList)) {
                ThreadWatchdog.watchList = "render" + ":" + (1);
            }

            String sText = String.format(Locale.US, "twd_watch_list: %s, twd_dump_js_rate: %s, "
                            + "twd_dump_native_rate: %s, twd_alarm_duration: %s",
                    ThreadWatchdog.watchList, ThreadWatchdog.dumpJsRate, ThreadWatchdog.dumpNativeRate,
                    ThreadWatchdog.duration);
            ChromiumLog.i("ThreadWatchdog", "ThreadWatchdog init. " + sText);
            KLogImpl.log(
                    1, "ThreadWatchdog", "ThreadWatchdog.init with: " + sText);
            CrashSDK.addHeaderInfo("ThreadWatchdogInitConfig", sText);
        }

        if (TextUtils.isEmpty(ThreadWatchdog.watchList)) {
            return;
        }

        // The watch list is always set, while the other three properties are added only when
        // non-empty, so empty values leave those properties unset.
        builder.setProperty(
                "thread-watchdog-watch-list", ThreadWatchdog.watchList);
        if (!TextUtils.isEmpty(ThreadWatchdog.duration)) {
            builder.setProperty(
                    "thread-watchdog-duration", ThreadWatchdog.duration);
        }
        if (!TextUtils.isEmpty(ThreadWatchdog.dumpJsRate)) {
            builder.setProperty(
                    "thread-watchdog-dump-js-rate", ThreadWatchdog.dumpJsRate);
        }
        if (!TextUtils.isEmpty(ThreadWatchdog.dumpNativeRate)) {
            builder.setProperty(
                    "thread-watchdog-dump-native-rate", ThreadWatchdog.dumpNativeRate);
        }
    }

    @CalledByNative
    private static void notifyClientInBrowserProcess(int pid, int tid, String threadName, boolean isAnr,
            String type, String url, String taskInfo, int elapseInMs, int alarmInMs, String stack) {
        // Reports are dropped until setCallback has supplied a callback.
        if (callback == null) {
            return;
        }
        HashMap<String, Object> msgDict = new HashMap<>();

        msgDict.put("pid", pid);
        msgDict.put("tid", tid);
        msgDict.put("threadName", threadName);
        // A true isAnr reports "anr"; false reports "resume".
        msgDict.put("state", isAnr ? "anr" : "resume");
        msgDict.put("type", type);
        msgDict.put("url", url);
        msgDict.put("taskInfo", taskInfo);
        msgDict.put("elapseInMs", elapseInMs);
        msgDict.put("alarmInMs", alarmInMs);
        msgDict.put("stack", stack);
        // The count is whatever setWebviewCount last stored, read from a volatile field.
        msgDict.put("webviewCount", webviewCount);

        callback.onReceiveValue(msgDict);
    }

    @CalledByNative
    public static void setThreadName(String name) {
        // Renames the calling thread, which is the thread native code invokes this on.
        Thread.currentThread().setName(name);
    }

    public static void setCallback(ValueCallback callback) {
        ThreadWatchdog.callback = callback;
    }

    public static void setWebviewCount(int webviewCount) {
        ThreadWatchdog.webviewCount = webviewCount;
    }

}
