package com.beldalix.basics.user

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.ApiResponse

internal class AutoLoginUnsafetyFailedMessage(
    private val rsp: ApiResponse,
) : () -> String {
    
    /**
     * Requires rsp to be an MtopRsp, or invoke throws ClassCastException.
     */
    override fun invoke(): String =
        "User.autoLoginUnsafety failed, code:${(rsp as MtopRsp).retCode} msg:${(rsp as MtopRsp).retMsg}"
}
