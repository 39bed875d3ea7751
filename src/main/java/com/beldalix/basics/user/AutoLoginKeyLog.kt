/*
 * Returns a filler that writes the given code under key and sets step to autoLogin.
 */
package com.beldalix.basics.user

internal val AutoKeyLog = ::autoKeyLog

private fun autoKeyLog(
    code: String,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["key"] = code
        utLog["step"] = "autoLogin"
    }
