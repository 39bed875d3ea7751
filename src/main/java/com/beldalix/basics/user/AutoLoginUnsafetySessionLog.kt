/*
 * Builds a filler that logs the code, masks the cached credentials and takes the user id from the
 * user's cached info.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetySessionLog = ::autoLoginUnsafetySessionLog

/**
 * A null sessionId or token logs "unknown", and any other value logs "***"; a null cachedUserInfo
 * or id also gives "unknown".
 */
private fun autoLoginUnsafetySessionLog(
    code: String,
    cachedLoginInfo: LoginInfoImpl,
    user: User,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["key"] = code
        // Credentials are only reported as present, never in clear text.
        utLog["sid"] = if (cachedLoginInfo.sessionId == null) "unknown" else "***"
        utLog["token"] = if (cachedLoginInfo.autoLoginToken == null) "unknown" else "***"
        utLog["userId"] = user.cachedUserInfo?.id ?: "unknown"
    }
