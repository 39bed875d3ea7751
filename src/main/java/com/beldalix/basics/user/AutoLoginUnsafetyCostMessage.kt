/*
 * Builds the cost log line lazily, when invoked, from the stored time and response, and serializes
 * the response to JSON with fastjson on every call.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp

internal class AutoLoginUnsafetyCostMessage(
    private val costTime: Long,
    private val rsp: MtopRsp,
) : () -> String {

    override fun invoke(): String = "User.autoLoginUnsafety, cost: ${costTime} rsp:${JSON.toJSONString(rsp)}"
}
