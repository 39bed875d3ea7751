/*
 * Holds the launch settings and live state of one child process in a ProcessGroup: its type,
 * desiredMode, realMode and error cause, plus the HealthTracker and ServiceMonitor created in the
 * constructor. Launch code calls fillIntent to put startup extras into the service Intent. When
 * shouldCallPreSetupConnection says so, it also calls getPreSetupInfo to add opened dex and
 * library descriptors to a Bundle. setRealMode records mode changes and setErrorCode2 records
 * failures, and both feed the text of describe, toString and toStatsMap. Every log line this class
 * writes is prefixed with the tag from getProcessTag.
 */
package com.uc.proc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.chromium.base.BuildInfo;
import org.chromium.base.CrashSDK;
import org.chromium.base.global_settings.GlobalSettingsImpl;
import org.chromium.base.global_settings.e_2;
import org.chromium.base.global_settings.n_2;
import org.chromium.base.utils.d_2;
import org.chromium.content.app.ContentChildProcessService;

public final class ChildProcess {
    public final HealthTracker connection;
    public final int desiredMode;
    /**
     * Error set later through setErrorCode2; when nonzero it takes precedence over why in
     * getErrorCode.
     */
    private int errorCode;
    public final ProcessGroup group;
    public final int id;
    public final int index;
    public final ServiceMonitor monitor;
    public final String name;
    public final String serviceSetting;
    public final int type;
    /**
     * Cached result of shouldCallPreSetupConnection: -1 until first computed, then 1 for pre-setup
     * or 0 for none.
     */
    private int preSetupState = -1;
    /**
     * Mode the process actually runs in; stays -1 until known unless the constructor sets 0.
     */
    private int realMode = -1;
    int pid;
    int generation;
    boolean restarting;
    boolean started;
    /**
     * Error cause given at construction; getErrorCode falls back to it while errorCode is 0.
     */
    int why;
    boolean connected;

    /**
     * Arguments map type to type, mode to desiredMode and errorCode to why; name may be null, as
     * ProcessGroup.create passes it.
     */
    public ChildProcess(ProcessGroup group, int id, int index, int type, int mode, int errorCode, String name) {
        this.group = group;
        this.id = id;
        this.index = index;
        this.type = type;
        this.name = name;
        this.why = errorCode;
        // A nonpositive mode starts realMode at 0; any other mode leaves it at -1 until
        // setRealMode reports the mode actually reached.
        this.realMode = mode <= 0 ? 0 : this.realMode;
        // Only the type 0 child at index 0 whose requested mode is in group B is switched to
        // desiredMode 1, and only when BuildInfo.enableInRendererGpu() is true.
        if (type == 0 && index == 0 && ProcGroups.isGroupB(mode) && BuildInfo.enableInRendererGpu()) {
            this.desiredMode = 1;
        } else this.desiredMode = mode;
        // Must run after group, type and id are assigned, since getProcessTag reads them;
        // connection and monitor come last because they receive this object.
        this.serviceSetting = this.getProcessTag("ServiceSetting");
        if (this.isSingleProcess()) {
            assert ProcGroups.isAnyGroup(this.desiredMode);
        } else {
            assert ProcessStates.isValidState(this.desiredMode);
        }
        this.connection = new HealthTracker(this);
        this.monitor = new ServiceMonitor(this);
    }

    /**
     * Type 1 counts only desiredMode 2; other types count any desiredMode in group A or group B.
     */
    public final boolean isSeccompEnabled() {
        if (this.isInSingleMode()) {
            return this.desiredMode == 2;
        }
        return ProcGroups.isGroupB(this.desiredMode) || ProcGroups.isGroupA(this.desiredMode);
    }

    public final boolean isInSingleMode() {
        return 1 == this.type;
    }

    public final boolean isSingleProcess() {
        return 0 == this.type;
    }

    public final Handler getHandler() {
        return this.group.getHandler();
    }

    public final HashMap toStatsMap() {
        HashMap result = new HashMap();
        result.put("index", Integer.toString(this.index));
        result.put("desired", Integer.toString(this.desiredMode));
        result.put("real", Integer.toString(this.realMode));
        result.put("why", Integer.toString(this.getErrorCode()));
        return result;
    }

    /**
     * Type 1 never requires it; other types require it for group A modes or desiredMode 11, so a
     * group B mode is enabled but not required.
     */
    public final boolean isSeccompRequired() {
        if (this.isInSingleMode()) {
            return false;
        }
        return ProcGroups.isGroupA(this.desiredMode) || 11 == this.desiredMode;
    }

    public final boolean hasName() {
        return !TextUtils.isEmpty(this.name);
    }

    /**
     * Returns an empty string for a child with desiredMode at or below 0 and no error; otherwise
     * index 1 in a group of size 2 with desiredMode 2 and realMode -1 gives "[1]" plus the type
     * name, ": 2/-1 " and the error name.
     */
    public final String describe() {
        String idx = "";
        if (this.desiredMode <= 0 && this.getErrorCode() == 0) {
            return "";
        }
        if (this.isInSingleMode() && this.realMode == 3) {
            return "GPU: InRenderGpu";
        }

        return String.format(
                Locale.getDefault(),
                "%s%s: %d/%d %s",
                this.group.size > 1 ? "[" + this.index + "]" : idx,
                ProcessTypeNames.getName(this.type),
                this.desiredMode,
                this.realMode,
                ProcessErrorNames.getName(this.getErrorCode()));
    }

    public final int getRealMode() {
        return this.realMode;
    }

    /**
     * Same test as isSeccompEnabled but applied to realMode, so it answers for the mode the
     * process actually reached.
     */
    public final boolean isRealModeInRenderer() {
        if (this.isInSingleMode()) {
            return this.realMode == 2;
        }
        return ProcGroups.isGroupB(this.realMode)
                || ProcGroups.isGroupA(this.realMode);
    }

    /**
     * Double-checked: the unlocked read returns the cached answer, and the block synchronized on
     * monitor computes it once.
     */
    public final boolean shouldCallPreSetupConnection() {
        if (this.preSetupState != -1) {
            return this.preSetupState == 1;
        }
        ServiceMonitor monitor2 = this.monitor;
        synchronized (monitor2) {
            if (this.preSetupState != -1) {
                return this.preSetupState == 1;
            } else {
                // A nonempty corePath alone decides pre-setup.
                if (!TextUtils.isEmpty(ServiceConfig.corePath)) {
                    this.preSetupState = 1;
                } else {
                    int state;
                    try {
                        // d_2.a returning true gives 0; returning false, or any failure such as a
                        // class that cannot be loaded, gives -1.
                        state = d_2.a(Class.forName(this.name), ContentChildProcessService.class) ? 0 : -1;
                    } catch (Throwable e) {
                        state = -1;
                    }
                    // Any state other than 0 becomes 1 unless the name contains "Test", which
                    // forces 0; so a class that fails to load turns pre-setup on.
                    if ((state != 0) && !this.name.contains("Test")) {
                        state = 1;
                    } else state = 0;
                    this.preSetupState = state;
                }
                if (this.preSetupState == 1) {
                    ProcessLog.info(this.serviceSetting, "shouldCallPreSetupConnection");
                }
            }
        }
        return this.preSetupState == 1;

    }

    public final boolean isConnected() {
        return this.connected;
    }

    /**
     * For id 3, desiredMode 2 and realMode -1 this gives the type name followed by "3/2/-1".
     */
    public final String getModeString() {
        return String.format(
                Locale.getDefault(),
                "%s%d/%d/%d",
                ProcessTypeNames.getName(this.type),
                this.id,
                this.desiredMode,
                this.realMode);
    }

    public final int getErrorCode() {
        // Example: why 5 with errorCode 0 gives 5; after setErrorCode2(7) it gives 7.
        return this.errorCode != 0 ? this.errorCode : this.why;
    }

    @Override
    public final String toString() {
        return String.format(
                Locale.getDefault(),
                "%s proc: %d/%d, %s, %s",
                ProcessTypeNames.getName(this.type),
                this.desiredMode,
                this.realMode,
                ProcessErrorNames.getName(this.getErrorCode()),
                this.name);
    }

    /**
     * Passes on getErrorCode() rather than the argument, so a call with 0 makes the reported value
     * fall back to why.
     */
    public final void setErrorCode2(int error) {
        ProcessLog.warn(
                this.serviceSetting,
                "setErrorCode(%s)",
                ProcessErrorNames.getName(error));
        this.errorCode = error;
        CrashSDK.a(
                String.format(Locale.getDefault(), "wk_u4_core_%s_mode_why",
                        ProcessTypeNames.getName(this.type)),
                String.valueOf(this.getErrorCode()));
    }

    /**
     * Type 1 gets "<type name>.<s>"; in a group of more than one child the numeric id, not the
     * index, follows the type name; otherwise no number is added.
     */
    public final String getProcessTag(String s) {
        if (this.isInSingleMode()) {
            return ProcessTypeNames.getName(this.type) + "." + s;
        }
        if (this.group != null && this.group.size > 1)
            return String.format(
                    Locale.getDefault(), "%s%d.%s",
                    ProcessTypeNames.getName(this.type), id, s);
        return String.format(
                Locale.getDefault(), "%s.%s",
                ProcessTypeNames.getName(this.type),
                s
        );
    }

    public final void setRealMode(int mode) {
        // Logged as new <- old, which is why the message comes before the assignment.
        ProcessLog.info(
                this.serviceSetting,
                "real process mode changed: %d <- %d",
                mode, this.realMode);
        this.realMode = mode;
        // Both the new real mode and the current error code are passed on, each under a key built
        // from the type name.
        CrashSDK.a(
                String.format(Locale.getDefault(), "wk_u4_core_%s_mode_real",
                        ProcessTypeNames.getName(this.type)),
                String.valueOf(mode));
        CrashSDK.a(
                String.format(Locale.getDefault(), "wk_u4_core_%s_mode_why",
                        ProcessTypeNames.getName(this.type)),
                String.valueOf(this.getErrorCode()));
    }

    /**
     * Writes the startup extras onto the caller's intent; the path extras at the end are added
     * only when shouldCallPreSetupConnection is true, and that same flag is sent as
     * use.exported_service.
     */
    public final void fillIntent(Intent intent) {
        HashMap globalSettings;
        // Type 0 uses key list n_2.b and other types n_2.c; each key maps to GlobalSettingsImpl.a
        // of that key, and the map is sent only when the list is nonempty.
        int[] keys = this.isSingleProcess() ? n_2.b : n_2.c;
        if (keys.length != 0) {
            globalSettings = new HashMap();
            int i = 0, l = keys.length;
            for (; i < l; i++) {
                globalSettings.put(keys[i], GlobalSettingsImpl.a(keys[i]));
            }
            if (globalSettings.size() <= 0) globalSettings = null;
        } else globalSettings = null;
        if (globalSettings != null) {
            intent.putExtra("global_settings.startup", globalSettings);
        }

        intent.putExtra("log.enable", LogConfig.enabled);
        intent.putExtra("org.chromium.base.process_launcher.proc_type", ProcessTypeNames.getName(this.type));
        // The seccomp flag is sent only for type 0.
        if (this.type == 0) {
            intent.putExtra("org.chromium.base.process_launcher.enable.seccomp", this.isSeccompRequired());
        }
        intent.putExtra("proc.id", this.id);
        intent.putExtra("org.chromium.base.process_launcher.browser_proc_name", d_2.d());
        intent.putExtra("org.chromium.base.process_launcher.browser_proc_pid", android.os.Process.myPid());
        intent.putExtra("info.core.version", "336e6ba4d0f04b1bfd2eb654c465f4aef2a4cb9b");

        // A failure reading NativeLibs.libs only drops the info.core.libs extra, as does a null or
        // empty array.
        try {
            String[] libs = NativeLibs.libs;
            if (libs != null && libs.length > 0) {
                intent.putExtra("info.core.libs", libs);
            }
        } catch (Throwable e) {

        }

        intent.putExtra("org.chromium.base.process_launcher.use.exported_service", this.shouldCallPreSetupConnection());
        // The second call returns the state cached by the first.
        if (!this.shouldCallPreSetupConnection())
            return;

        String dexPath = ServiceConfig.dexPath, odexPath = ServiceConfig.odexPath, corePath = ServiceConfig.corePath;
        intent.putExtra("dex.path", dexPath);
        intent.putExtra("odex.path", odexPath);
        intent.putExtra("lib.path", corePath);
        intent.putExtra("dex.dlloader.enable", e_2.K());
        Context appContext = d_2.b();
        // source.dir.prior names a file inside the app's native library directory; source.dir is
        // the installed package path.
        intent.putExtra("source.dir.prior", appContext.getApplicationInfo().nativeLibraryDir + "/libfakedexuc.so");
        intent.putExtra("source.dir", appContext.getApplicationInfo().sourceDir);
    }

    /**
     * Creates the odex directory when missing and checks the dex, odex and core paths; a failure
     * in either step becomes a MonitorException carrying the message. When shared is given,
     * entries are added to it and that same object is returned.
     */
    public final Bundle getPreSetupInfo(Bundle shared) throws MonitorException {
        String errorInfo;
        String dexPath = ServiceConfig.dexPath, odexPath = ServiceConfig.odexPath, corePath = ServiceConfig.corePath;
        if (!TextUtils.isEmpty(odexPath)) {
            errorInfo = null;
            try {
                File path = new File(odexPath);
                if (!path.exists()) {
                    ProcessLog.info(this.serviceSetting, "mkdir - " + odexPath);
                    boolean ok = path.mkdirs();
                    if (!ok) {
                        errorInfo = "mkdir failure";
                    }
                }
            } catch (Throwable e) {
                errorInfo = "mkdir exception " + e;
            }
            if (errorInfo != null) {
                // The thrown message ends up as, for example, "mkdir failure - " followed by the
                // odex path.
                errorInfo += " - " + odexPath;
                ProcessLog.error(this.serviceSetting, errorInfo);
                throw new MonitorException(errorInfo);
            }
        }
        try {
            ServiceUtils.checkFilesExist(this.serviceSetting, dexPath, odexPath, corePath, true);
        } catch (Throwable e) {
            throw new MonitorException(e.toString());
        }

        Bundle result = shared == null ? new Bundle() : shared;
        if (!this.isInSingleMode() && ProcGroups.isGroupA(this.desiredMode)) {
            // dex.fd is null when dexPath is empty; lib.fd holds one descriptor per name in
            // NativeLibs.libs, in the same order, each resolved under corePath.
            ParcelFileDescriptor dex = TextUtils.isEmpty(dexPath) ? null : ServiceUtils.openFileDescriptor(dexPath);
            ParcelFileDescriptor[] libs = new ParcelFileDescriptor[NativeLibs.libs.length];
            for (int i = 0, l = libs.length; i < l; i++) {
                libs[i] = ServiceUtils.openFileDescriptor(ServiceUtils.getLibraryPath(corePath, NativeLibs.libs[i]));
            }
            result.putParcelable("dex.fd", dex);
            result.putParcelableArray("lib.fd", libs);
            ProcessLog.info(
                    this.serviceSetting, "getExtenalPreSetupInfo, dex.fd: %s, lib.fd: %s",
                    d_2.a(dex), d_2.a(libs));
        }
        // Added for every child, whether or not the descriptors above were.
        ServiceUtils.putCrashFd(result);
        return result;
    }

}
