/*
 * Decides whether the running Android API level may be used. Levels up to 35 pass at once. Newer
 * levels fall back to two runtime settings read through AuthSettings: a per-level string setting
 * can explicitly allow or block, and when it gives no answer a boolean setting can still allow.
 * Otherwise the check fails, and AuthManager then reports an error.
 */
package com.uc.sdk_glue.auth;

import android.os.Build;
import android.text.TextUtils;

import com.uc.webview.base.UCKnownException;

final class AndroidVersionChecker {

    public AndroidVersionChecker() {}

    public final boolean isAndroidSupported() {
        final int api = Build.VERSION.SDK_INT;

        // Example: API 35 returns true here, while API 36 goes on to the settings below.
        final int maxSupportApi = 35;
        if (api <= maxSupportApi) {
            return true;
        }
        AuthLog.i("CoreAuthC", "Current Android [" + api  + "], UC max support Android [" + maxSupportApi + "]");

        // 配置格式为 "<api>:<0|1>", 1 表示放行, 0 表示拦截
        final String data = AuthSettings.getString(224);
        if (!TextUtils.isEmpty(data)) {
            String prefix = api + ":";
            try {
                int pos = data.indexOf(prefix);
                if (pos >= 0) {
                    // The character right after "<api>:" is the decision. A prefix at the very end
                    // of the string makes charAt throw; that lands in the Throwable catch, and the
                    // boolean setting then decides.
                    char setting = data.charAt(pos + prefix.length());
                    if ('1' == setting) {
                        AuthLog.w("CoreAuthC.fv", "maybe support by setting:" + data + ", please update U4 core as soon as possible!!!");
                        return true;
                    } else if ('0' == setting) {
                        AuthLog.w("CoreAuthC.fv", "cannot support by setting:" + data + ", please update U4 core as soon as possible!!!");
                        return false;
                    }
                    // Any character other than '0' or '1' is only logged, and the boolean setting
                    // below decides.
                    AuthLog.w("CoreAuthC.fv", "invalid setting: " + data);
                }
            } catch (UCKnownException r) {
                throw r;
            } catch (Throwable e) {
                AuthLog.i("CoreAuthC.fv", "handle setting failed: " + data, e);
            }
        }


        if (AuthSettings.getBoolean(78)) {
            AuthLog.w("CoreAuthC.fv", "skip api limitation by setting, please update U4 core as soon as possible!!!");
            return true;
        }

        AuthLog.e("CoreAuthC.fv", "Current Android version is not supported, please update U4 core as soon as possible!!!");
        return false;
    }

}
