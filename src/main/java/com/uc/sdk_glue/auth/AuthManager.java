/*
 * Entry points for the auth flow. init hands a CoreAuthTask to ExtensionBridge. The two version
 * checks report an ErrorCode when the platform or core version is rejected. authenticate parses
 * the raw key strings, verifies them against the app, stores the matched key's setting and version
 * range, and then runs the range check and the session verification, reporting an ErrorCode for
 * each failed step.
 */
package com.uc.sdk_glue.auth;

import android.content.Context;
import android.text.TextUtils;

import com.uc.sdk_glue.extension.ExtensionBridge;
import com.uc.webview.base.ErrorCode;

import java.util.ArrayList;

public abstract class AuthManager {


    public static void init(Context context) {
        ExtensionBridge.execute("", new CoreAuthTask(context));
    }

    public static void checkAndroidVersion() {
        if (!new AndroidVersionChecker().isAndroidSupported()) {
            ErrorCode.COMPATIABLE_NOT_SUPPORT_ANDROID_VERSION.report("Please update U4 Core");
        }
    }

    public static void checkCoreVersion(String interfaceVersion, String coreVersion) {
        if (!new CoreVersionChecker(interfaceVersion, coreVersion).isCoreSupported()) {
            ErrorCode.COMPATIABLE_NOT_SUPPORT_CORE_VERSION.report(String.format("Interface[%s] can't use Core[%s]", interfaceVersion, ""));
        }
    }
    /**
     * 根据传入的AuthKey进行校验, 校验通过后才会初始化
     *
     * @param context  上下文
     * @param authKeys 授权key
     */
    public static void authenticate(Context context, String[] authKeys) {

        // 构建authkey对象
        ArrayList authKeyList = null;
        // Only keys that parsed as valid are kept. Null or empty input leaves the list null, which
        // AuthKeyChecker treats as having no keys.
        if (authKeys != null && authKeys.length > 0) {
            authKeyList = new ArrayList();
            for (int i = 0; i < authKeys.length; i++) {
                AuthKey key = new AuthKey(authKeys[i]);
                if (key.valid) {
                    authKeyList.add(key);
                }
            }
        }

        final AppInfo appInfo = AppInfo.get(context);
        // 检查key是否与当前应用匹配
        if (!new AuthKeyChecker(appInfo, authKeyList).verifyKeys()) {
            ErrorCode.COMPATIABLE_INVALID_APP_KEY.report();
        }

        // 授权码中携带了setting或version range时, 更新到setting中
        AuthKey matchedKey = null;
        // The matched flag is set only by verifyKeys' pattern loop. The exemption paths return
        // before that loop, so in those cases no key is flagged and the range and server checks
        // below are skipped.
        if (authKeyList != null && !authKeyList.isEmpty()) {
            for (Object e : authKeyList) {
                AuthKey authKey = (AuthKey) e;
                if (authKey != null && authKey.matched) {
                    matchedKey = authKey;
                    break;
                }
            }
        }
        AuthLog.i("CoreAuthC", "matched key:" + (matchedKey != null ? matchedKey : ""));
        if (matchedKey != null) {
            // Each value is stored only when non-empty, so an empty field leaves any previously
            // stored value in place.
            if (!TextUtils.isEmpty(matchedKey.settingValue)) {
                AuthSettings.putString(221, matchedKey.settingValue);
            }
            if (!TextUtils.isEmpty(matchedKey.versionRange)) {
                AuthSettings.putString(220, matchedKey.versionRange);
            }

            // 版本区间限制
            if (!new KeyVersionRange(matchedKey.versionRange).isInRange()) {
                ErrorCode.COMPATIABLE_UNAUTHORIZED_APP.report();
            }

            // 授权码后台验证
            if (!new AuthVerifier(appInfo, matchedKey).verify()) {
                AuthLog.w("CoreAuthC", "Unauthorize for " + appInfo.getAppName());
                ErrorCode.COMPATIABLE_UNAUTHORIZED_APP.report();
            }
        }
    }
}
