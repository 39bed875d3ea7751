package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.ApiResponse

internal class AutoLoginUnsafetyCostMessage(
    private val costTime: Long,
    private val rsp: ApiResponse,
) : () -> String {

    /**
     * Serializes rsp to JSON on each invoke, not when the message is constructed.
     */
    override fun invoke(): String = "User.autoLoginUnsafety, cost: ${costTime} rsp:${JSON.toJSONString(rsp)}"
}
