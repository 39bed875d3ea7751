/*
 * Builds a log line for a failed logout report, combining the params as JSON with the response's
 * result, responseCode, retCode and retMsg.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class LogoutReportFailedMessage(private val params: UserLogoutApiParams, private val resp: Sink) : () -> String {
    override fun invoke(): String {
        // Smart-casts resp to MtopRsp for the field reads below, and throws ClassCastException for
        // any other Sink.
        resp as MtopRsp
        return "Failed to report user logout, params: ${JSON.toJSONString(params)}, error: ${resp.result}, rspCode: ${resp.responseCode}, retCode:${resp.retCode},retMsg: ${resp.retMsg}"
    }
}
