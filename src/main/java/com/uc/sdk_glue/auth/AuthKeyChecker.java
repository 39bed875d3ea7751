/*
 * Checks whether any supplied auth key fits the running app. Exemptions by app name, signature or
 * key name pass before any pattern matching. Otherwise each key's pattern is matched against the
 * package name through KeyMatch, and the first hit is flagged so AuthManager can pick that key
 * afterwards. When nothing matches, every key's mismatch detail is logged.
 */
package com.uc.sdk_glue.auth;

import java.util.ArrayList;
import java.util.List;

final class AuthKeyChecker {

    private final AppInfo appInfo;
    private final List authKeys;

    public AuthKeyChecker(AppInfo appInfo, ArrayList authKeys) {
        this.appInfo = appInfo;
        this.authKeys = authKeys;
    }

    public final boolean verifyKeys() {
        if (KeyFilter.isExemptAppName(appInfo.getAppName())) {
            return true;
        }
        if (KeyFilter.isExemptSignature(appInfo.getSignature())) {
            return true;
        }
        // Null comes from AuthManager when no key strings were given. An empty list means every
        // string failed to parse.
        if (this.authKeys == null || this.authKeys.isEmpty()) {
            // no valid authkeys
            AuthLog.e("CoreAuthC.kv", "no auth keys");
            return false;
        }
        for (Object authkey : this.authKeys) {
            if (KeyFilter.isExemptKey(((AuthKey)authkey).keyName)) {
                return true;
            }
        }
        final String packageName = appInfo.getPackageName();
        for (Object o : this.authKeys) {
            AuthKey key = (AuthKey) o;
            KeyMatch matcher = new KeyMatch(packageName, key.pattern);
            if (matcher.matched) {
                AuthLog.i("CoreAuthC.kv", "matched:" + key.keyName);
                // AuthManager.authenticate later scans for this flag to choose the key whose
                // setting and version range are applied.
                key.matched = true;
                return true;
            }
            // Kept per key for the failure log below. Since the loop returns on the first match,
            // every key has been tried by the time that log runs.
            key.mismatchInfo = matcher.detail;
        }
        // 校验失败
        StringBuilder sb = new StringBuilder();
        for (Object authkey : this.authKeys) {
            AuthKey key = (AuthKey) authkey;
            sb.append("\n  ").append(key.keyName).append("\n    ").append(key.mismatchInfo);
        }
        AuthLog.e("CoreAuthC.kv", "Package info: " + appInfo.toString());
        AuthLog.e("CoreAuthC.kv", "Invalid auth keys {" + sb.toString() + "\n}");

        return false;
    }

}
