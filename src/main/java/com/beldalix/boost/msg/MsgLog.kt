package com.beldalix.boost.msg

import com.beldalix.core.util.DebugLogger

/** The message module's log, under one tag. */
internal object MsgLog {
    fun d(info: () -> String) = DebugLogger.log("GlobalMsg", false, info)

    fun e(info: () -> String) = DebugLogger.error("GlobalMsg", info())
}
