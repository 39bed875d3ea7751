/*
 * Builds a VisitInfoDO for one app visit from several sources: trace info resolved from the
 * referrer URI, the region, the device brand, model and utdid, a umid token, the active network
 * type and the cached user id. It then starts the server report and the tracking events through
 * two separate globalRun calls. Last, it publishes the pvId and trace info on the event bus as
 * AppVisitInfo state. It publishes this only when the referrer gave trace info.
 */
package com.beldalix.boost.visit

import android.content.Context
import android.net.Uri
import android.os.Build
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.ActiveNetConnectType
import com.beldalix.core.ibasics.AppVisitInfo
import com.ut.device.UTDevice

internal suspend fun sendVisitReport(context: Context, visitUri: Uri?, pvId: String) {
    val (traceInfo, hasTraceInfo) = VisitReporter2.resolveReferrerUri(context, visitUri)
    val visitInfo = VisitInfoDO()
    visitInfo.pvId = pvId
    visitInfo.region = context.appEnv().countryCode
    visitInfo.channel = "app"
    visitInfo.brand = Build.BRAND
    visitInfo.model = Build.MODEL
    visitInfo.deviceId = UTDevice.getUtdid(context)
    visitInfo.umidToken = context.moduleCenter().securityGuard().ensureUmidToken(3_000L)
    (context.moduleCenter().eventBus().subscribe(ActiveNetConnectType::class).value as? ActiveNetConnectType)?.name?.let { visitInfo.network = it }
    // hasReferrer is set only together with traceInfo, so a visit without trace info keeps its
    // default hasReferrer.
    traceInfo?.let {
        visitInfo.traceInfo = it
        visitInfo.hasReferrer = hasTraceInfo
    }
    context.moduleCenter().user().readCachedUserInfo()?.id?.let { visitInfo.cachedRegId = it.toLong() }
    context.globalRun { performVisitReport(context, visitInfo) }
    context.globalRun { trackVisitReport(context, visitInfo) }
    traceInfo?.let { context.moduleCenter().eventBus().publish(AppVisitInfo::class).updateState(AppVisitInfo(pvId, it)) }
}
