/*
 * Fills an MtopRequest2 in place for the visit report API, and puts the whole VisitInfoDO,
 * serialised by fastjson, into sessionId.
 */
package com.beldalix.boost.visit

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2

internal fun MtopRequest2.visitReportRequest(visitInfo: VisitInfoDO) {
    val request = this
    request.apiName = "mtop.idle.global.growth.visit.report"
    request.apiVersion = "1.0"
    request.sessionId = JSON.toJSONString(visitInfo)
}
