/*
 * Holds process-wide runtime state in static fields: context, preferences, user id, device id,
 * process names and values parsed from a host string. init(Context) fills most of this state. It
 * records the context, resolves the current process name from the running-process list or else
 * from ps output, and takes the target process name from the package's application info.
 * isSameProcess and isEnabled read this state, and getUtdid caches the device id once a context
 * exists. parseHost splits a host string and writes its parts to the suffix field and to
 * TnetConfig's cached fields.
 */
package app.netconfig;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.entity.ENV;
import anet.channel.statist.ExceptionStatistic;

import app.rules.StringBuilderHelper;
import app.stats.StatReporter;
import logging.Logger2;
import app.util.MessageTable;

import com.ta.utdid2.device.UTDevice;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import netconfig.TnetConfig;

public abstract class GlobalRuntimeInfo {
    public static ENV env = ENV.ONLINE;
    public static String suffix;
    /**
     * Both process names stay empty until init fills them; isSameProcess treats an empty name as a
     * match.
     */
    public static String targetProcess = "";
    public static String currentProcess = "";
    /**
     * Read by isEnabled, and only consulted once a context has been set.
     */
    public static volatile boolean enabled = true;
    public static String userId;
    public static String utdid;
    public static Context context = null;
    public static SharedPreferences preferences = null;
    /**
     * Created lazily under the class lock by markNextLaunch; volatile so that readers see the list
     * once it is published.
     */
    public static volatile CopyOnWriteArrayList launchFlags = null;
    /**
     * The last raw value passed to parseHost, stored even when it is empty or cannot be parsed.
     */
    public static String originalHost;

    /**
     * Appends the key and the value as two consecutive entries, creating the list on first use;
     * every call appends again, so repeated calls leave repeated pairs.
     */
    public static void markNextLaunch() {
        if (!TextUtils.isEmpty("isNextLaunch") && !TextUtils.isEmpty("true")) {
            synchronized (GlobalRuntimeInfo.class) {
                if (launchFlags == null) {
                    launchFlags = new CopyOnWriteArrayList();
                }
                launchFlags.add("isNextLaunch");
                launchFlags.add("true");
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Caches the first non-null lookup; returns null while context is null, and a null lookup is
     * tried again on the next call.
     */
    public static String getUtdid() {
        if (utdid == null && context != null) {
            utdid = UTDevice.getUtdid(context);
        }
        return utdid;
    }

    /**
     * Returns true while no context is set, so checks made before init pass; after that the
     * enabled flag decides.
     */
    public static boolean isEnabled() {
        if (context == null || enabled) {
            return true;
        }
        return false;
    }

    /**
     * Treats this as the target process when either name is empty or both match ignoring case;
     * before init both names are empty, so this returns true.
     */
    public static boolean isSameProcess() {
        if (TextUtils.isEmpty(targetProcess) || TextUtils.isEmpty(currentProcess) || targetProcess.equalsIgnoreCase(currentProcess)) {
            return true;
        }

        return false;
    }

    /**
     * Looks up the name for pid in ActivityManager's running processes. A null or empty list, or
     * an exception, is reported as a -108 exception statistic. If no name is found that way, the
     * ps fallback below runs, and an empty string comes back if that also fails.
     */
    private static String getProcessName(Context context2, int pid) {
        String processName = "";
        List<ActivityManager.RunningAppProcessInfo> processInfoList;
        try {
            processInfoList = ((ActivityManager) context2.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (processInfoList != null && processInfoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            } else {
                String extra = String.valueOf("BuildVersion=") + String.valueOf(Build.VERSION.SDK_INT);
                String errorMsg = Logger2.join(MessageTable.getMessage(-108), ":", extra);
                StatReporter.instance
                        .report(new ExceptionStatistic(-108, errorMsg, "rt"));
            }
        } catch (Exception e) {
            StatReporter.instance
                    .report(new ExceptionStatistic(-108, e.toString(), "rt"));
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // Fall back to reading the process name from the "ps" output
        String currentProcessName = "";
        DataOutputStream os = null;
        BufferedReader inputStream = null;
        try {
            // The grep command is written to an sh process, followed by exit so the shell ends and
            // waitFor returns before the output is read to its end.
            String cmd = StringBuilderHelper.append("ps  |  grep  ", pid);
            Process exec = Runtime.getRuntime().exec("sh");
            inputStream = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            os = new DataOutputStream(exec.getOutputStream());

            os.writeBytes(cmd + "  &\n");
            os.flush();
            os.writeBytes("exit\n");
            exec.waitFor();
            while (true) {
                String line = inputStream.readLine();
                if (line == null) {
                    break;
                }
                // Whitespace runs become a double space and the line is split on it. A line needs
                // at least 9 columns: column 1 is compared with pid and column 8 is taken as the
                // name. For example, in "u0_a5 1234 ... app.name", column 1 is 1234.
                String[] strArgs = line.replaceAll("\\s+", "  ").split("  ");
                if (strArgs.length >= 9) {
                    if (!TextUtils.isEmpty(strArgs[1])
                            && strArgs[1].trim().equals(String.valueOf(pid))) {
                        currentProcessName = strArgs[8];
                        break;
                    }
                }
            }
            try {
                inputStream.close();
                os.close();
            } catch (IOException e2) {
                Logger2.error("awcn.Utils", "getProcessNameNew ", (String) null, e2);
            }
            // Empty when no line matched the pid.
            return currentProcessName;
        } catch (Exception e3) {
            Logger2.error("awcn.Utils", "getProcessNameNew ", (String) null, e3);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e4) {
                Logger2.error("awcn.Utils", "getProcessNameNew ", (String) null, e4);
            }
            return "";
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e5) {
                Logger2.error("awcn.Utils", "getProcessNameNew ", (String) null, e5);
            }
            throw th;
        }
    }

    /**
     * The context is replaced on every call, while the process names and preferences are resolved
     * only while they are still empty or null. A null context only clears the context field.
     */
    public static void init(Context context2) {
        context = context2;
        if (context2 != null) {
            if (TextUtils.isEmpty(currentProcess)) {
                currentProcess = getProcessName(context2, android.os.Process.myPid());
            }
            if (TextUtils.isEmpty(targetProcess)) {
                String targetProcessName = "";
                try {
                    // Uses the application's default process name; if the package is not found it
                    // stays empty, which isSameProcess treats as a match.
                    targetProcessName = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).applicationInfo.processName;
                } catch (PackageManager.NameNotFoundException e2) {
                }
                targetProcess = targetProcessName;
            }
            if (preferences == null) {
                // userId is read only together with the first preferences load.
                preferences = PreferenceManager.getDefaultSharedPreferences(context2);
                userId = preferences.getString("UserId", null);
            }
            Logger2.info("awcn.GlobalAppRuntimeInfo", "", (String) null, "CurrentProcess", currentProcess, "TargetProcess", targetProcess);
        }
    }

    // Splits a value of the form "unitId@namespace_suffix"
    public static void parseHost(String host) {
        originalHost = host;
        try {
            if (!TextUtils.isEmpty(host)) {
                String unitId = null;
                int index = host.indexOf("@");
                if (index != -1) {
                    unitId = host.substring(0, index);
                }
                // With no "@", index is -1, so substring(index + 1) keeps the whole string and
                // unitId stays null.
                String namespaceAndSuffix = host.substring(index + 1);
                // The last underscore splits namespace from suffix. For example, "7@shop_x" gives
                // unitId "7", namespace "shop" and suffix "x". With no underscore, the suffix and
                // the cached token become null.
                int underIndex = namespaceAndSuffix.lastIndexOf("_");
                String namespace = namespaceAndSuffix;
                String suffix2 = null;
                if (underIndex != -1) {
                    namespace = namespaceAndSuffix.substring(0, underIndex);
                    suffix2 = namespaceAndSuffix.substring(underIndex + 1);
                }
                // The same suffix goes to both the suffix field and the cached token; an empty
                // host leaves all of these fields unchanged.
                suffix = suffix2;
                TnetConfig.cachedAppKey = namespace;
                TnetConfig.cachedToken = suffix2;
                TnetConfig.cachedUnitId = unitId;
            }
        } catch (Exception e) {
        }
    }
}
