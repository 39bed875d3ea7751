/*
 * Decides once per process how child processes are laid out: a browser/privileged renderer group,
 * an optional sandboxed group and a GPU group. The result is exposed to native code. `buildState`
 * runs first, through `ensureState`, and chooses a (mode, reason) pair for renderers and one for
 * the GPU from debug properties, global settings and health trackers. `resolveProcModes` then
 * edits those same pairs in place after checking files, command-line switches and declared
 * services. It builds the `ProcessGroup`s, rewrites command-line switches to match, and flattens
 * every child into `allSettings`. `initProcSettings` runs that sequence at most once under the
 * class lock, logs it and reports prestart candidates, after which `getSettings` and
 * `getAllConfigs` only read the arrays.
 */
package com.uc.proc;

import android.text.TextUtils;

import org.chromium.base.BuildInfo;
import org.chromium.base.SysUtils;
import org.chromium.base.annotations.CalledByNativeUnchecked;
import org.chromium.base.c0_2;
import org.chromium.base.global_settings.e_2;
import org.chromium.base.helper.SystemProperties;
import org.chromium.base.j1_2;
import org.chromium.base.utils.d_2;

public class ServiceConfig {
    /**
     * Fixed to true in the static block, so every `assert assertionsOff || ...` check below passes
     * whatever the condition.
     */
    private static final boolean assertionsOff;

    public static String dexPath;
    public static String odexPath;
    public static String corePath;
    private static boolean sEnabled = true;
    /**
     * Holds the renderer pair in `start` and the GPU pair in `end`; `resolveProcModes` rewrites
     * these `IntPair`s in place, so the stored state reflects every later downgrade.
     */
    private static ProcRange sState;
    /**
     * The three group fields are read outside the lock by the fast-path check in
     * `initProcSettings`, which is why they are volatile.
     */
    public static volatile ProcessGroup gpuSettings;
    public static volatile ProcessGroup browserSettings;
    public static volatile ProcessGroup sandboxSettings;
    /**
     * Built once; the slot at index i holds the child whose `id` is i.
     */
    public static ChildProcess[] allSettings;
    public static ChildProcess sGpuSetting;
    /**
     * These counts stay at their previous value unless an override of zero or more is supplied or
     * the matching group is absent.
     */
    public static int sandboxedCount;
    public static int privilegedCount;

    private static SettingsProvider sSettingsProvider;

    static {
        assertionsOff = true;
    }

    public static void setSettingsProvider(SettingsProvider provideSettings) {
        sSettingsProvider = provideSettings;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once built, and the locked
     * re-check stops two racing threads from both running `buildState`.
     */
    public static void ensureState() {
        if (sState != null) {
            return;
        }
        synchronized (ServiceConfig.class) {
            if (sState == null) {
                sState = buildState();
            }
        }
    }

    // JNI accessed
    @CalledByNativeUnchecked
    public static Object[] getAllConfigs() {
        // Returns parallel arrays, where element i of each describes `allSettings[i]`, followed by
        // the two counts boxed as Integers; native code reads the entries by position.
        initProcSettings();

        int[] types = new int[allSettings.length];
        int[] ids = new int[allSettings.length];
        int[] modes = new int[allSettings.length];
        int[] errCode = new int[allSettings.length];
        for (int index = 0; index < allSettings.length; index++) {
            ChildProcess setting = allSettings[index];
            types[index] = setting.type;
            ids[index] = setting.id;
            modes[index] = setting.desiredMode;
            errCode[index] = setting.getErrorCode();
        }
        int privilegeCount = privilegedCount;
        int sandboxCount = sandboxedCount;
        return new Object[]{types, ids, modes, errCode, privilegeCount, sandboxCount};
    }

    public static void initProcSettings() {
        // Either group being set means `resolveProcModes` already ran, so repeat calls skip
        // everything, including the logging and the prestart update.
        if (browserSettings != null || sandboxSettings != null) {
            return;
        }
        // `resolveProcModes` reads `sState` without building it, so the state must exist before
        // the lock is taken.
        ensureState();
        synchronized (ServiceConfig.class) {
            if (browserSettings != null || sandboxSettings != null) {
                return;
            }
            resolveProcModes();
        }

        StringBuilder builder = new StringBuilder("multi proc settings:\n   ");
        // The sandboxed group is printed in place of the browser group whenever it exists.
        builder.append(sandboxSettings != null ? sandboxSettings : browserSettings);
        builder.append("\n      ");
        builder.append(gpuSettings);
        builder.append(BuildInfo.enableInRendererGpu() ? ", InRenderGpu" : "");
        builder.append("\n              ALT: ");
        builder.append(true);
        builder.append("\n  startup timeout: ");
        builder.append(5000);
        builder.append("\n     package name: ");
        builder.append(d_2.b().getPackageName());
        builder.append("\n         dex path: ");
        builder.append(dexPath);
        builder.append("\n        odex path: ");
        builder.append(odexPath);
        builder.append("\n    core lib path: ");
        builder.append(corePath);
        builder.append("\n     app lib path: ");
        builder.append(d_2.b().getApplicationInfo().nativeLibraryDir);
        builder.append("\n    app data path: ");
        builder.append(d_2.b().getApplicationInfo().dataDir);
        builder.append("\n     core version: ");
        builder.append("5.18.10.0");
        builder.append("\n    core revision: ");
        builder.append("336e6ba4d0f04b1bfd2eb654c465f4aef2a4cb9b");
        builder.append("\n   core timestamp: ");
        builder.append("250821023459");

        ProcessLog.info("ServiceConfig", builder.toString());

        ProcessKey proloadKey = null;
        // The property defaults to 1, so prestart candidates are collected unless it is explicitly
        // set to 0.
        if (SystemProperties.getInt("debug.uc.multi.prestartup", 1) != 0) {
            int[] ids = new int[3];
            String[] names = new String[3];
            int count = 0;
            // Slot 0 is the browser group and slot 1 is always empty. Slot 2 is the GPU group, and
            // it is left out when GPU runs in the renderer. The slot index i, not a child id, is
            // what gets recorded in `ids`.
            ProcessGroup[] groups = new ProcessGroup[]{browserSettings, null,
                    BuildInfo.enableInRendererGpu() ? null : gpuSettings};
            for (int i = 0; i < groups.length; i++) {
                ProcessGroup group = groups[i];
                if (group == null) {
                    continue;
                }
                ChildProcess setting = group.children[0];
                // Only each group's first child can qualify, and only if it is named,
                // seccomp-enabled and its health tracker currently evaluates to 0.
                setting = setting.hasName() && setting.isSeccompEnabled()
                        && setting.connection.evaluate() == 0
                        ? setting : null;
                if (setting != null) {
                    ids[count] = i;
                    names[count] = setting.name;
                    count += 1;
                }
            }
            // mark unused slots
            for (int i = count; i < 3; i++) {
                // For example, when only the browser group qualifies, `ids` becomes {0, -1, -1}
                // with `count` 1.
                ids[i] = -1;
            }
            if (count > 0) {
                proloadKey = new ProcessKey(count, ids, names);
            }
        }
        // With no candidates the bridge is still called with size 0 and nulls. Any failure of the
        // reflective call is logged and swallowed, so setup continues.
        if (!PreStartupGlue.isInitFailed()) {
            try {
                if (proloadKey == null) {
                    PreStartupBridge.getUpdateSettingAndStopMethod().invoke(null,
                            0, null, null, false);
                } else {
                    PreStartupBridge.getUpdateSettingAndStopMethod().invoke(null,
                            proloadKey.size, proloadKey.ids, proloadKey.names, proloadKey.isValid);
                }
            } catch (Throwable throwable) {
                ProcessLog.error("PreStartupGlue",
                        "sUpdateSettingAndStopUnwantedService failed", throwable);
            }
        }
    }

    private static int renderHealth;

    public static void checkRenderHealth() {
        // Needs `browserSettings` to have been built by `initProcSettings`. `renderHealth` starts
        // at 0, so the first healthy reading logs nothing.
        int newhealth = browserSettings.children[0].connection.evaluate();
        if (renderHealth == newhealth) {
            return;
        }
        ProcessLog.info("ServiceConfig", "Render health change: %d -> %d",
                renderHealth, newhealth);
        renderHealth = newhealth;
        // Only a health value of 0 counts as healthy; any other value disables prestart through
        // `setEnable(false)`.
        boolean isHealth = (newhealth == 0);
        if (!PreStartupGlue.isInitFailed()) {
            try {
                PreStartupBridge.getSetEnableMethod().invoke(null, isHealth);
            } catch (Throwable t) {
                ProcessLog.error("PreStartupGlue", "setEnable failed", t);
            }
        }
    }

    @CalledByNativeUnchecked
    public static String eventDesc(int event) {
        return ProcEventNames.nameOf(event);
    }

    @CalledByNativeUnchecked
    public static String whyDesc(int why) {
        return ProcessErrorNames.describe(why);
    }

    public static SettingsProvider getSettingsProvider() {
        if (sSettingsProvider == null) {
            // The first call made without an installed provider creates a `MainHandlerProvider`
            // and keeps it for later calls.
            sSettingsProvider = new MainHandlerProvider();
        }
        return sSettingsProvider;
    }

    public static ChildProcess findSettingsFromArgs(String[] args) {
        int procId = 0;
        try {
            String procIdArg = null;
            if (args != null) {
                // The first "--proc.id=" argument wins; for example "--proc.id=3" leads to
                // `getSettings(3)`.
                for (String arg : args) {
                    if (arg != null && arg.startsWith("--proc.id=")) {
                        procIdArg = arg.substring("--proc.id=".length());
                        break;
                    }
                }
            }

            // A missing argument passes null and a non-numeric value fails to parse; both throw,
            // are caught, and leave `procId` at 0.
            procId = Integer.valueOf(procIdArg);
        } catch (Throwable ignored) {
            // fallback to default config
        }

        return getSettings(procId);
    }

    public static ChildProcess getSettings(int procId) {
        initProcSettings();

        // Any id outside 0..length-1, or an empty slot, is logged with a stack trace and a dump of
        // every setting, then rejected with a `RuntimeException`.
        if (allSettings != null
                && procId >= 0
                && procId < allSettings.length
                && allSettings[procId] != null) {
            return allSettings[procId];
        }

        ProcessLog.error("ServiceConfig", "procId: %d - sSettings: %s", procId, allSettings,
                new Throwable());
        if (allSettings != null) {
            ProcessLog.info("ServiceConfig", "setting count: %d", allSettings.length);
            for (ChildProcess setting : allSettings) {
                ProcessLog.info("ServiceConfig", "setting: %s", setting);
            }
        } else {
            ProcessLog.info("ServiceConfig", "sSettings is null");
        }
        throw new RuntimeException(procId + " ServiceSetting not exists");
    }

    public static int resolveDefaultMode() {
        // Returns 1 when `c0_2.b()` holds and 0 otherwise; the GPU fallbacks below use this value.
        if (c0_2.b()) {
            boolean flag = j1_2.a;
            return 1;
        }
        return 0;
    }

    private static void resolveProcModes() {
        // set dex path
        dexPath = e_2.g();
        odexPath = e_2.i();
        corePath = e_2.h();
        // A null dex path is turned into "" before `resolveDexPath`, and the emptiness test
        // further down depends on it.
        if (dexPath == null) {
            dexPath = "";
        }
        dexPath = ServiceUtils.resolveDexPath(dexPath);

        // resolve state
        ProcRange state = ServiceConfig.sState;

        // `startSetting` is the same object as `sState.start`, so every assignment below is
        // persisted.
        IntPair startSetting = state.start;
        if (ProcGroups.isGroupB(startSetting.first)
                || ProcGroups.isGroupA(startSetting.first)) {
            // For group A or B modes, missing dex, odex or core files force mode 0 with reason 4.
            if (!ServiceUtils.checkFilesExist(
                    "ServiceConfig", dexPath, odexPath, corePath, false)) {
                startSetting.first = 0;
                startSetting.second = 4;
            } else if (ProcGroups.isGroupA(startSetting.first)) {
                // Group A with an empty dex path and `e_2.a()` equal to 1 drops to mode 11 with
                // reason 59. Otherwise a nonzero result from the isolate dependency check drops it
                // to 11 with that result as the reason.
                if (TextUtils.isEmpty(dexPath)
                        && e_2.a() == 1) {
                    startSetting.first = 11;
                    startSetting.second = 59;
                } else {
                    int result = ServiceUtils.checkIsolateDeps(corePath);
                    if (result != 0) {
                        startSetting.first = 11;
                        startSetting.second = result;
                    }
                }
            }
        }

        // disable by single process
        org.chromium.base.x_2 cmdLine = org.chromium.base.x_2.d();
        // Command-line switches override every earlier outcome: "single-process" forces mode 0 and
        // "webview-sandboxed-renderer" forces mode 2, both with reason 40.
        if (cmdLine.c("single-process")) {
            startSetting.first = 0;
            startSetting.second = 40;
        } else if (cmdLine.c("webview-sandboxed-renderer")) {
            startSetting.first = 2;
            startSetting.second = 40;
        }

        // check service availability
        if (ProcGroups.isGroupB(startSetting.first)
                || ProcGroups.isGroupA(startSetting.first)) {
            ServiceCheckResult checkResult;
            // With reason 40 only one declaration is tested, the sandboxed one for group A and the
            // privileged one otherwise, with no fallback.
            if (startSetting.second == 40) {
                if (ProcGroups.isGroupA(startSetting.first)) {
                    checkResult = ServiceUtils.testServiceEnabled(
                            "org.chromium.content.browser.NUM_SANDBOXED_SERVICES",
                            "org.chromium.content.browser.SANDBOXED_SERVICES_NAME",
                            "org.chromium.content.app.UCSandboxedProcessService");
                } else {
                    checkResult = ServiceUtils.testServiceEnabled(
                            "org.chromium.content.browser.NUM_PRIVILEGED_SERVICES",
                            "org.chromium.content.browser.SANDBOXED_PRIVILEGED_SERVICES_NAME",
                            "org.chromium.content.app.PrivilegedProcessService");
                }
            } else {
                checkResult = ServiceUtils.testServiceEnabled(
                        "org.chromium.content.browser.NUM_PRIVILEGED_SERVICES",
                        "org.chromium.content.browser.SANDBOXED_PRIVILEGED_SERVICES_NAME",
                        "org.chromium.content.app.PrivilegedProcessService");
                // A count of 0 means the declaration was found. For group A, a found privileged
                // service leads to a test of the sandboxed one. Success builds `sandboxSettings`
                // and records reason 6, failure records its count, and either way the renderer
                // mode becomes 11.
                if (checkResult.count == 0
                        && ProcGroups.isGroupA(startSetting.first)) {
                    ServiceCheckResult fallbackResult = ServiceUtils.testServiceEnabled(
                            "org.chromium.content.browser.NUM_SANDBOXED_SERVICES",
                            "org.chromium.content.browser.SANDBOXED_SERVICES_NAME",
                            "org.chromium.content.app.UCSandboxedProcessService");
                    if (fallbackResult.count == 0) {
                        // The sandboxed group is built before `startSetting` changes, so it keeps
                        // the group A mode and the reason that held at this point.
                        sandboxSettings = new ProcessGroup(0,
                                startSetting.first, startSetting.second,
                                fallbackResult.name, fallbackResult.serviceClass, 0);
                        startSetting.second = 6;
                    } else {
                        startSetting.second = fallbackResult.count;
                    }
                    startSetting.first = 11;
                }
            }
            // A privileged service that is not found pushes the renderer to mode 0 and uses the
            // nonzero count as the reason.
            if (checkResult.count == 0) {
                browserSettings = new ProcessGroup(0,
                        startSetting.first, startSetting.second,
                        checkResult.name, checkResult.serviceClass, 0);
                if (sandboxSettings != null) {
                    // When a sandboxed group also exists, each browser child is marked with why 6
                    // and has its health counters reset.
                    for (ChildProcess child : browserSettings.children) {
                        child.why = 6;
                        child.connection.resetCounts();
                    }
                }
            } else {
                startSetting.first = 0;
                startSetting.second = checkResult.count;
            }
        }

        assert assertionsOff || startSetting.first >= 0;
        // No group was built, either because the mode was never A or B or because the service test
        // failed, so a group without a service name or class is created.
        if (browserSettings == null) {
            assert assertionsOff || startSetting.first == 0;
            browserSettings = new ProcessGroup(0,
                    startSetting.first, startSetting.second, null, 0, 0);
        }

        // Keeps the command line consistent with the final mode: a multi-process mode removes
        // "single-process", and mode 0 adds it. Mode 0 also calls `BuildInfo.b()` when `d_2.f()`
        // is false.
        if (startSetting.first != 0) {
            cmdLine.d("single-process");
            cmdLine.a("webview-sandboxed-renderer");
        } else {
            if (!d_2.f()) {
                ProcessLog.info("ServiceConfig", "disableInRendererGpuFor32bitsSingleProcess");
                BuildInfo.b();
            }
            cmdLine.a("single-process");
            cmdLine.d("webview-sandboxed-renderer");
        }

        IntPair endSetting = state.end;
        // `endSetting` is `sState.end`. GPU mode 2 falls back to the default mode with reason 48
        // when `e_2.p()` is false and `SysUtils.b()` is true.
        if (endSetting.first == 2 && !e_2.p()
                && SysUtils.b()) {
            endSetting.first = resolveDefaultMode();
            endSetting.second = 48;
        }

        // Check GPU process needs fallback
        if (endSetting.first == 2 && browserSettings.count == 0) {
            // When the browser group's count is 0 and its sandbox value is 0, 11, 38 or 4, the GPU
            // falls back to the default mode and takes that sandbox value as its reason.
            boolean needFallback = browserSettings.sandbox == 0
                    || browserSettings.sandbox == 11
                    || browserSettings.sandbox == 38
                    || browserSettings.sandbox == 4;
            if (needFallback) {
                endSetting.first = resolveDefaultMode();
                endSetting.second = browserSettings.sandbox;
            }
        }

        // test GPU service
        ServiceCheckResult gpuCheckResult = null;
        if (endSetting.first == 2) {
            gpuCheckResult = ServiceUtils.testServiceEnabled(
                    "org.chromium.content.browser.NUM_GPU_SERVICES",
                    "org.chromium.content.browser.GPU_SERVICES_NAME", null);
            // A nonzero count means the GPU service declaration was not found, so the default mode
            // is used with the count as the reason.
            if (gpuCheckResult.count != 0) {
                endSetting.first = resolveDefaultMode();
                endSetting.second = gpuCheckResult.count;
            }
        }

        boolean inRendererGpu = browserSettings.count != 0 && BuildInfo.enableInRendererGpu();

        // update command lines
        cmdLine = org.chromium.base.x_2.d();
        // In-renderer GPU takes precedence. Otherwise any GPU mode other than 2 adds
        // "in-process-gpu", and mode 2 removes it.
        if (inRendererGpu) {
            cmdLine.a("in-renderer-gpu");
        } else if (endSetting.first != 2) {
            cmdLine.a("in-process-gpu");
        } else {
            cmdLine.d("in-process-gpu");
        }

        if (endSetting.first > 0
                && !c0_2.b()) {
            cmdLine.a("webview_gpu_process");
        } else {
            cmdLine.d("webview_gpu_process");
        }

        // fill rest of settings
        if (endSetting.first == 2) {
            // `gpuCheckResult` is non-null here, because mode 2 at this point means it was already
            // 2 at the service test, which then assigned it.
            gpuSettings = new ProcessGroup(1,
                    endSetting.first, endSetting.second,
                    gpuCheckResult.name, gpuCheckResult.serviceClass, 0);
        } else {
            gpuSettings = new ProcessGroup(1,
                    endSetting.first, endSetting.second, null, 0, 0);
        }

        // The GPU group's first child is cached for callers that only need the GPU entry.
        sGpuSetting = gpuSettings.children[0];

        if (sandboxSettings != null) {
            // A negative override keeps the current count; the sandboxed count is set to 0 only
            // when no sandboxed group exists.
            int overridedCount = e_2.D();
            if (overridedCount >= 0) {
                sandboxedCount = overridedCount;
            }
        } else {
            sandboxedCount = 0;
        }

        // The privileged count is only overridable when the browser group has more than one child.
        if (browserSettings.children.length > 1) {
            int overridedCount = e_2.b();
            if (overridedCount >= 0) {
                privilegedCount = overridedCount;
            }
        } else {
            privilegedCount = 0;
        }

        // Sized by the total number of children and filled by `child.id`, so ids must be unique
        // and lie in 0..count-1, or slots stay null or the store throws.
        if (allSettings == null) {
            ProcessGroup[] groups = new ProcessGroup[]{
                    browserSettings, sandboxSettings, gpuSettings};
            int count = 0;
            for (ProcessGroup group : groups) {
                if (group != null) {
                    assert assertionsOff || group.children != null && group.children.length > 0;
                    count += group.children.length;
                }
            }
            allSettings = new ChildProcess[count];
            for (ProcessGroup group : groups) {
                if (group != null) {
                    for (ChildProcess child : group.children) {
                        allSettings[child.id] = child;
                    }
                }
            }
        }
    }

    private static ProcRange buildState() {
        ProcRange range = new ProcRange(0);
        int mode = -1;
        int error = 0;
        // The do/while(false) block acts as a breakable block: the first `break` skips the
        // debug-property check.
        do {
            if (!c0_2.a()) {
                mode = 0;
                error = 45;
                break;
            }
            // A debug mode is accepted only if it belongs to a known group, and it then carries
            // reason 39. Otherwise `mode` returns to -1 so the settings value is used.
            if (SystemProperties.getBoolean("debug.uc.renderer_debug_log", false)) {
                mode = SystemProperties.getInt("debug.uc.render.proc", -1);
                ProcessLog.info("ServiceConfig", "enable render debug, debug_mode: %d", mode);
                if (ProcGroups.isAnyGroup(mode)) {
                    error = 39;
                } else {
                    mode = -1;
                }
            }
        } while (false);

        if (mode == -1) {
            // A settings value of -1 means unset and yields mode 0 with no reason; any other
            // invalid value yields 0 with reason 7.
            mode = e_2.I();
            if (!ProcGroups.isAnyGroup(mode)) {
                if (mode != -1) {
                    mode = 0;
                    error = 7;
                } else {
                    mode = 0;
                }
            }
        }

        if (mode != 0) {
            // A true `isAppPathValid()` forces mode 0 with reason 11.
            if (ServiceUtils.isAppPathValid()) {
                mode = 0;
                error = 11;
            } else {
                // downgrade for fail of isolate service
                if (ProcGroups.isGroupA(mode)) {
                    // Group A needs `AccsBridge.enabled` and a zero isolate-support result, or it
                    // drops to 11. A false `d_2.e()` then forces 0 with reason 38 even after that
                    // drop.
                    if (!AccsBridge.enabled) {
                        mode = 11;
                        error = 28;
                    } else {
                        int result = ServiceUtils.checkIsolateSupport();
                        if (result != 0) {
                            mode = 11;
                            error = result;
                        }
                    }
                }

                if (!d_2.e()) {
                    mode = 0;
                    error = 38;
                }
            }
        }

        // The health probe runs for multi-process modes unless the reason is 40 or 44. A failing
        // tracker gets `checkTimestamp` and a re-evaluation. Recovery keeps the mode with reason
        // 10; otherwise the mode drops exactly one step (A to 11, 11 to 1, anything else to 0) and
        // takes the tracker's value as its reason.
        if (mode > 0
                && error != 40
                && error != 44) {
            ChildProcess setting = new ChildProcess(
                    null, 0,
                    0,
                    0, mode, 0, "");
            HealthTracker tracker = setting.connection;
            if (tracker.evaluate() != 0) {
                tracker.checkTimestamp();
                error = tracker.evaluate();
                if (error == 0) {
                    error = 10;
                } else {
                    if (ProcGroups.isGroupA(mode)) {
                        mode = 11; // try without isolate
                        ProcessLog.warn("ServiceConfig",
                                "isolate not health, downgrade to normal with seccomp");
                    } else if (mode == 11) {
                        mode = 1; // try without seccomp
                        ProcessLog.warn(
                                "ServiceConfig",
                                "normal with seccomp not health, downgrade to normal");
                    } else {
                        assert assertionsOff || mode == 1;
                        mode = 0; // try single-process
                        ProcessLog.warn(
                                "ServiceConfig",
                                "normal without seccomp not health, downgrade to single");
                    }
                }
            }
        }
        range.start = new IntPair(mode, error);

        // compute end setting - JUST FOR GPU PROCESS
        mode = -1;
        error = 0;
        do {
            if (!c0_2.a()) {
                mode = 0;
                error = 45;
                break;
            }
            if (SystemProperties.getBoolean("debug.uc.gpu_process", false)) {
                mode = SystemProperties.getInt("debug.uc.gpu_process_mode", -1);
                // values of 10 and above carry the mode offset by 10
                if (mode >= 10) {
                    // For example, a property of 12 becomes mode 2 with reason 39 and a property
                    // of 2 stays 2 with reason 44, provided state 2 is valid. Invalid values fall
                    // back to -1.
                    mode -= 10;
                    if (ProcessStates.isValidState(mode)) {
                        error = 39;
                        break;
                    }
                } else if (ProcessStates.isValidState(mode)) {
                    error = 44;
                    break;
                }
                mode = -1;
            }
        } while (false);

        if (mode == -1) {
            // Starts from the default mode. A valid `e_2.x()` replaces it, and any other value
            // except -1 keeps the default but records reason 7.
            mode = resolveDefaultMode();
            int overidedMode = e_2.x();
            if (ProcessStates.isValidState(overidedMode)) {
                mode = overidedMode;
            } else if (overidedMode != -1) {
                error = 7;
            }
        }

        // check gpu process health status
        if (error != 44
                && mode == 2) {
            ChildProcess setting = new ChildProcess(null, 0,
                    0,
                    1, mode,
                    0, "");
            HealthTracker tracker = setting.connection;
            if (tracker.evaluate() != 0) {
                tracker.checkTimestamp();
                if (tracker.evaluate() == 0) {
                    error = 10;
                } else {
                    mode = resolveDefaultMode();
                    error = tracker.evaluate();
                }
            }
        }

        // When `c0_2.b()` holds, any mode other than 2 becomes 1, since that is the default there.
        // Otherwise the mode is forced to 0 and any previously nonzero mode is recorded with
        // reason 49.
        if (c0_2.b()) {
            if (mode != 2) {
                mode = resolveDefaultMode();
            }
        } else {
            if (mode != 0) {
                error = 49;
            }
            mode = 0;
        }
        range.end = new IntPair(mode, error);

        return range;
    }
}
