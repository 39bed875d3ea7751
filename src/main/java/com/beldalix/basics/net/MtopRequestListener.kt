/*
 * Receives the mtop SDK callbacks for one request and turns each outcome (cache hit, error,
 * success or system error) into an MtopRsp tagged with the matching MtopResult, wrapping the
 * MtopResponse when one is given. Every handler logs, reports a tracking event to host only when
 * logEnabled is set, passes the rsp to callback with host.context, and then resumes continuation
 * with that same rsp, so the suspended caller receives it after the callback has run. A system
 * error with retCode FAIL_SYS_SESSION_EXPIRED also shows a toast when host has a current activity,
 * and forwards a session value from the response headers to host.handleSessionExpired.
 */
package com.beldalix.basics.net

import android.content.Context
import android.widget.Toast
import com.beldalix.basics.R
import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.DebugLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import mtopsdk.mtop.common.MtopCacheEvent
import mtopsdk.mtop.common.MtopListener
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

/**
 * 实际的网络请求回调
 * 同时，这里简单处理了一下mtop的session问题，
 * 在session过期的时候，这里会尝试从响应头中取出新的session值并交给host处理
 */
class MtopRequestListener(
    val logEnabled: Boolean,
    val host: MtopNetworkClient,
    val callback: (Context, MtopRsp) -> Boolean,
    val continuation: CancellableContinuation<MtopRsp>,
    val request: EventHandler,
    val startTime: Long,
) : MtopListener {

    override fun onCached(event: MtopCacheEvent?, baseOutDo: BaseOutDo?) {
        DebugLogger.log("IGF-MTOP", false
        ) {
            "hit localDataCache onCached <--> $request $startTime $baseOutDo"
        }
        if (logEnabled) {
            host.trackEvent("hitMtopSDKCached") { "$startTime $request $baseOutDo" }
        }
        // The response comes from the cache event, not from baseOutDo; without one, the HitCache
        // rsp carries no MtopResponse.
        val cachedResponse = event?.mtopResponse
        val rsp =
            if (cachedResponse != null) MtopRsp(MtopResult.HitCache, cachedResponse)
            else MtopRsp(MtopResult.HitCache)
        // The Boolean returned by callback is ignored here; continuation is resumed whatever it
        // returns.
        this.callback(host.context, rsp)
        this.continuation.resume(rsp)
    }

    override fun onError(requestType: Int, mtopResponse: MtopResponse?, context: Any?) {
        DebugLogger.log("IGF-MTOP", false
        ) { "onError 请求错误 <--> ${this.request} ${this.startTime} $mtopResponse" }
        if (logEnabled) {
            host.trackEvent("MtopError") { "$startTime $request $mtopResponse" }
        }
        val rsp =
            if (mtopResponse != null) MtopRsp(MtopResult.Fail, mtopResponse) else MtopRsp(MtopResult.Fail)
        this.callback(host.context, rsp)
        this.continuation.resume(rsp)
    }

    override fun onSuccess(requestType: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, context: Any?) {
        DebugLogger.log("IGF-MTOP", false
        ) { "onSuccess 请求成功 不要使用data <-->${this.request} ${this.startTime} $mtopResponse" }
        if (logEnabled) {
            host.trackEvent("MtopRsp") { "$startTime $request $mtopResponse" }
        }
        val rsp =
            if (mtopResponse != null) MtopRsp(MtopResult.Success, mtopResponse) else MtopRsp(MtopResult.Success)
        this.callback(host.context, rsp)
        this.continuation.resume(rsp)
    }

    override fun onSystemError(requestType: Int, mtopResponse: MtopResponse?, context: Any?) {
        DebugLogger.log("IGF-MTOP", false
        ) { "onSystemError <-->${this.request} ${this.startTime} $mtopResponse" }

        if (logEnabled) {
            host.trackEvent("MtopSystemError") { "$startTime $request $mtopResponse" }
        }
        // session过期处理
        if (mtopResponse != null && mtopResponse.retCode == "FAIL_SYS_SESSION_EXPIRED") {
            // The toast shows only over an activity, but session recovery below runs either way.
            if (host.env.currentActivity != null) {
                Toast.makeText(host.context, host.context.getString(R.string.mtop_session_expire_tips), Toast.LENGTH_SHORT).show()
            }
            // 尝试从附带的Header中获取新的session值
            var session: String? = mtopResponse.headerFields["x-exp-sid"]?.firstOrNull()
            // x-session-ret is read only when x-exp-sid is absent or has no values.
            if (session == null) {
                session = mtopResponse.headerFields["x-session-ret"]?.firstOrNull()
            }
            // An empty header value is treated like a missing one, and host.handleSessionExpired
            // is not called.
            if (session != null && session.length > 0) {
                host.handleSessionExpired(session)
            }
        }
        // The rsp is delivered after the session handling above, so host.handleSessionExpired has
        // already run before callback and resume.
        val rsp =
            if (mtopResponse != null) MtopRsp(MtopResult.SystemError, mtopResponse) else MtopRsp(MtopResult.SystemError)
        this.callback(host.context, rsp)
        this.continuation.resume(rsp)
    }
}
