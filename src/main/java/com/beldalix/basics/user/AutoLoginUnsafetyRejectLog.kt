package com.beldalix.basics.user

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.ApiResponse

internal val AutoLoginUnsafetyRejectLog = ::autoLoginUnsafetyRejectLog

/**
 * Requires rsp to be an MtopRsp; a null code or message is logged as "unknown".
 */
private fun autoLoginUnsafetyRejectLog(
    code: String,
    rsp: ApiResponse,
): (MutableMap<String, String>) -> Unit =
    { utLog ->
        utLog["key"] = code
        utLog["code"] = (rsp as MtopRsp).retCode ?: "unknown"
        utLog["msg"] = (rsp as MtopRsp).retMsg ?: "unknown"
    }
