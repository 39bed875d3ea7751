package com.beldalix.boost.visit

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.IMtopRequest

internal fun IMtopRequest.visitReportRequest(visitInfo: VisitInfoDO) {
    // Receiver must be an MtopRequest2, or the cast throws.
    val request = this as MtopRequest2
    request.apiName = "mtop.idle.global.growth.visit.report"
    request.apiVersion = "1.0"
    // The whole visit is sent as JSON here.
    request.sessionId = JSON.toJSONString(visitInfo)
}
