/*
 * Records one visit in analytics, in order: a "VisitReport" event with the visit turned into a
 * string map through a fastjson round trip, then the tagged "app_clod_open" GA event, then
 * VisitAttribution.report.
 */
package com.beldalix.boost.visit

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.toStringMap

internal suspend fun trackVisitReport(context: Context, visitInfo: VisitInfoDO) {
    context.moduleCenter().userTrack().event("VisitReport", JSON.parseObject(JSON.toJSONString(visitInfo)).toStringMap())
    context.moduleCenter().userTrack().gaEvent("app_clod_open", mutableMapOf<String, String>().apply { gaTagForUtReport(this) })
    VisitAttribution.report(context, visitInfo)
}
