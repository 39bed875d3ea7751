/*
 * Returns a filler that writes only the given code under key into the map.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetyKeyLog = ::autoLoginUnsafetyKeyLog

private fun autoLoginUnsafetyKeyLog(
    code: String,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["key"] = code
    }
