/*
 * Builds, only when invoked, a log text holding the invoking point's current stack trace.
 */
package com.beldalix.basics.user

import android.util.Log

internal val AutoLoginStackTraceMessage: () -> String = {
    StringBuilder().apply {
        append("User.autoLogin, stack:")
        append('\n')
        append(Log.getStackTraceString(Exception()))
    }.toString()
}
