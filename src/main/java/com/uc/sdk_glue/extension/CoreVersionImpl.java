/*
 * Reports fixed build facts of the core through ICoreVersion. Version, API level, build timestamp,
 * revision and minimum supported version are constants, and the CPU architecture is chosen at run
 * time. Each construction passes the new instance to Instance.set.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.base.EnvInfo;
import com.uc.webview.base.annotations.Reflection;
import com.uc.webview.export.extension.ICoreVersion;

public final class CoreVersionImpl extends ICoreVersion  {
    @Reflection
    public static CoreVersionImpl instance() { return AppState.INSTANCE; }

    public CoreVersionImpl(final int unused) { this(); }
    private CoreVersionImpl() { Instance.set(this); }
    @Override
    public final String version() {
        return "5.18.10.0";
    }
    @Override
    public final int apiLevel() {
        return 40;
    }
    @Override
    public final String buildTimestamp() {
        return "250821023459";
    }
    @Override
    public final String cpuArch() {
        // Returns arm64 when EnvInfo.is64Bit() is true and arm otherwise; no other architectures
        // are told apart.
        return EnvInfo.is64Bit()? "arm64": "arm";
    }
    @Override
    public final String lastCommitRevision() {
        return "336e6ba4d0f04b1bfd2eb654c465f4aef2a4cb9b";
    }
    @Override
    public final String lastCommitAuthor() {
        return "";
    }
    @Override
    public final String minSupportVersion() {
        return "5.6.0.6";
    }
    @Override
    public final boolean supportInspector() { return false; }
    @Override
    public final Object invoke(final int caseId, final Object[] params) {
        switch (caseId) {
            case 1: return 0;
            case 1992344604: return "100.0.4896.58";
            default: return null;
        }
    }
}
