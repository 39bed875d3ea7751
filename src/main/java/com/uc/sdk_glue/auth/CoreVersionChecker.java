/*
 * Passes the two given version strings and a fixed version string to
 * EnvInfo.isSupportedCoreVersion. AuthManager reports an error when this returns false.
 */
package com.uc.sdk_glue.auth;

import com.uc.webview.base.EnvInfo;

final class CoreVersionChecker {

    private final String version;
    private final String suffix;


    public CoreVersionChecker(String version, String suffix) {
        this.version = version;
        this.suffix = suffix;
    }

    public final boolean isCoreSupported() {
        return EnvInfo.isSupportedCoreVersion("CoreAuthC", this.version, this.suffix, "", "5.6.0.6");
    }

}
