/*
 * Formats the failure log line from the response's code and message only when invoked; a null
 * value prints as null.
 */
package com.beldalix.basics.user

import com.beldalix.basics.net.MtopRsp

internal class AutoLoginUnsafetyFailedMessage(
    private val rsp: MtopRsp,
) : () -> String {
    
    override fun invoke(): String =
        "User.autoLoginUnsafety failed, code:${rsp.retCode} msg:${rsp.retMsg}"
}
