package com.beldalix.boost.visit

import android.content.Context
import androidx.camera.core.impl.utils.executor.h_2
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter

internal suspend fun trackVisitReport(context: Context, visitInfo: VisitInfoDO) {
    // The JSON round trip turns the visit into a generic JSON object.
    context.moduleCenter().userTrack().event("VisitReport", h_2.D(JSON.parseObject(JSON.toJSONString(visitInfo))))
    context.moduleCenter().userTrack().gaEvent("app_clod_open", mutableMapOf<String, String>().apply { gaTagForUtReport(this) })
    // Runs only after both tracking calls have returned.
    VisitAttribution.report(context, visitInfo)
}
