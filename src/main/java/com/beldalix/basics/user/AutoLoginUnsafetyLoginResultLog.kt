/*
 * Builds a filler that records the login result for the given code, masks the credentials and
 * derives a validity flag from them.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetyLoginResultLog = ::autoLoginUnsafetyLoginResultLog

/**
 * valid is true only if sid and userId are both non-empty; for example, sid "" logs "***" but
 * valid "false".
 */
private fun autoLoginUnsafetyLoginResultLog(
    code: String,
    sid: String?,
    autoLoginToken: String?,
    userId: String?,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["key"] = code
        // Credentials are only reported as present, never in clear text.
        utLog["sid"] = if (sid == null) "unknown" else "***"
        utLog["token"] = if (autoLoginToken == null) "unknown" else "***"
        utLog["userId"] = userId ?: "unknown"
        utLog["valid"] = (!sid.isNullOrEmpty() && !userId.isNullOrEmpty()).toString()
    }
