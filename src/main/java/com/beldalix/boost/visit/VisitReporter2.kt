/*
 * Reports page visits and install attribution to the backend. reportVisit does one-time setup on
 * its first call, builds a VisitRecord, publishes its visit id on the bus and hands the send to
 * sendVisitReport. resolveReferrerUri attaches the install referrer to a visit URI until a
 * referrer visit has been reported. performReport sends one visit with retries, keeps failed ones
 * in pendingReports and records the referrer flag in the store. The store is assigned only in
 * reportVisit, so reportVisit must run before the suspend helpers that read it.
 */
package com.beldalix.boost.visit

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.bridge.getNamedCache
import app.util.AppInstallChecker
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AppVisitInfo
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyStore
import android.app.Activity
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 访问上报
 */
object VisitReporter2 {

    /**
     * Captured when the object is first loaded; visitAttribution uses it as the duration when no
     * cost time is given.
     */
    private val startTimeMillis = System.currentTimeMillis()

    private val prepared = AtomicBoolean(false)

    /**
     * Keyed by pvId: holds visits that still failed after all retries, and an entry is removed
     * once a later send of that pvId succeeds.
     */
    internal val pendingReports = ConcurrentHashMap<String, VisitInfoDO>()

    private lateinit var store: EasyStore

    /**
     * Set to the visit being sent just before each request.
     */
    internal val lock = MutableLiveData<Any>()

    suspend fun isReferrerReported() = store.read("referrerReported", Boolean::class, false) as Boolean? ?: false

    fun reportVisit(ctx: Activity, init: VisitRecord.() -> Unit) {
        // Reassigned on every call, so isReferrerReported and performReport throw if used before
        // the first reportVisit.
        store = ctx.applicationContext.getNamedCache("VisitReporter")
        //访问上报准备
        if (prepared.compareAndSet(false, true)) {
            ctx.globalRun { ctx.moduleCenter.deviceInfo.getInstallReferrer() }
            (ctx.applicationContext as Application).registerActivityLifecycleCallbacks(VisitActivityCallback(ctx, 1))
            ctx.globalRun { isReferrerReported() }
        }
        //访问归因准备
        if (VisitAttribution.started.compareAndSet(false, true)) {
            ctx.globalRun { visitAttribution(ctx, null) }
            (ctx.applicationContext as Application).registerActivityLifecycleCallbacks(VisitActivityCallback(ctx, 0))
        }

        //参数初始化
        val visitRecord = VisitRecord().apply(init)

        //计算Uri
        val uri = visitRecord.uri
        // An explicit record name is used as the visit id; otherwise a random one is generated.
        val pvId = visitRecord.name ?: createVisitId(ctx)

        //发布访问信息
        ctx.moduleCenter.bus.publish(AppVisitInfo::class).updateState(AppVisitInfo(pvId, null))
        AppLogger.log("VisitReporter", false) { "report pvId=$pvId, uri=$uri" }

        //上报访问信息
        ctx.globalRun { sendVisitReport(ctx, uri, pvId) }
    }

    fun createVisitId(ctx: Activity) = if (ctx.appEnv.isDebuggable) "VR-${UUID.randomUUID()}-debug" else "VR-${UUID.randomUUID()}"

    internal suspend fun resolveReferrerUri(context: Context, uri: Uri?): Pair<String?, Boolean> {
        var resolvedUri = uri?.toString()
        var hasReferrer = false
        // Skips the referrer lookup once the app is past its first install and a referrer visit
        // has already succeeded.
        if (!AppInstallChecker.isFirstInstall(context) && isReferrerReported()) {
            return resolvedUri to hasReferrer
        }

        AppLogger.log("VisitReporter", false) { "resolve install referrer" }

        val referrer = context.moduleCenter.deviceInfo.getInstallReferrer()
        // && binds tighter than ||, so this holds on a first install with a referrer, or whenever
        // the referrer's install version equals the current app version.
        if (AppInstallChecker.isFirstInstall(context) && referrer != null || referrer?.installVersion == context.appEnv.appVersionName) {
            //安装后第一次打开app
            hasReferrer = true
            // The referrer is URL-encoded into the _install_referrer_ query parameter; with no
            // URI, the raw referrer string becomes the result.
            resolvedUri = uri?.buildUpon()?.apply {
                appendQueryParameter("_install_referrer_", URLEncoder.encode(referrer!!.referrer, "UTF-8"))
            }?.toString() ?: referrer!!.referrer
        }
        return resolvedUri to hasReferrer
    }

    suspend fun performReport(context: Context, vido: VisitInfoDO, retry: Int) {
        // LiveData.value must be set on the main thread, hence the switch.
        withContext(Dispatchers.Main) { lock.value = vido }
        val rsp = context.moduleCenter.net.mtopRequest { visitReportRequest(vido) }
        // A send counts as successful only if the request succeeded and data.success is true.
        if (rsp.result != MtopResult.Success || rsp.jsonData?.getJSONObject("data")?.getBoolean("success") != true) {
            AppLogger.log("VisitReporter", false) { "report failed, retry=$retry, rsp=$rsp" }
            if (retry > 0) {
                // wait a little longer before each further attempt
                delay((3 - retry) * 1000L)
                performReport(context, vido, retry - 1)
                return
            }
            pendingReports[vido.pvId!!] = vido
            return
        }
        pendingReports.remove(vido.pvId)
        // Saved only after a successful send, so later resolveReferrerUri calls stop attaching the
        // referrer.
        if (vido.hasReferrer) {
            store.save("referrerReported", true)
        }
        AppLogger.log("VisitReporter", false) { "report success: $vido" }
    }

    suspend fun visitAttribution(activity: Activity, costTime: Long?): String? {
        val duration = costTime ?: (System.currentTimeMillis() - startTimeMillis)
        val umidToken = activity.moduleCenter.securityGuard.ensureUmidToken(3000L)
        val rsp = activity.moduleCenter.net.mtopRequest { visitAttributionRequest(umidToken, activity, duration) }
        // Returns the data.campaign object as a JSON string, or null if any level is missing.
        return rsp.jsonData?.getJSONObject("data")?.getJSONObject("campaign")?.toJSONString()
    }
}
