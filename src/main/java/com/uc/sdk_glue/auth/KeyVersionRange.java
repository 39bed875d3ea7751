/*
 * Compares a version number parsed from TokenProvider's value with one parsed from the key's
 * version range. The check passes only when both parse to positive numbers and the current value
 * does not exceed the key's.
 */
package com.uc.sdk_glue.auth;

import android.text.TextUtils;

final class KeyVersionRange {

    private final int coreVersion;
    private final int authVersion;


    public KeyVersionRange(String str) {
        this.coreVersion = parseVersion(new TokenProvider().get());
        this.authVersion = parseVersion(str);
    }

    public final boolean isInRange() {
        return this.coreVersion > 0 &&
                this.authVersion > 0 &&
                this.coreVersion <= this.authVersion;

    }


    /**
     * Empty input, input shorter than 8 characters, or a parse that throws gives -1, which always
     * fails isInRange.
     */
    private static int parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return -1;
        }

        try {
            if (version.length() > 8) {
                version = version.substring(0, 7);
            } else if (version.length() < 8) { // 低于8位的版本号判定为不合法
                return -1;
            }
            return com.google.android.material.appbar.a.b(version);
        } catch (Throwable e) {}
        return -1;
    }
}
