package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class LogoutReportRequest(private val params: UserLogoutApiParams) : (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        mtopRequest as MtopRequest2
        mtopRequest.apiName = "mtop.idle.global.uic.wireless.logout"
        mtopRequest.apiVersion = "1.0"
        // The whole params object is sent as JSON; needEcode stays untouched here.
        mtopRequest.sessionId = JSON.toJSONString(params)
    }
}
