package com.beldalix.basics.user

import com.beldalix.basics.net.MtopRsp

internal val AutoLoginUnsafetyRejectLog = ::autoLoginUnsafetyRejectLog

/**
 * A null code or message is logged as "unknown".
 */
private fun autoLoginUnsafetyRejectLog(
    code: String,
    rsp: MtopRsp,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["key"] = code
        utLog["code"] = rsp.retCode ?: "unknown"
        utLog["msg"] = rsp.retMsg ?: "unknown"
    }
