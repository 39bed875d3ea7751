/*
 * Sends web route events to the JS worker, but only when the QuickJS compatibility record is Good
 * and the app setting webUseWorker is on. triggerJSWorker tags a URL with a generated route id and
 * dispatches it. dispatchRouteEvent runs processEvent directly when already on the worker thread
 * and otherwise posts it to the worker handler, so every processEvent call it makes runs on that
 * one thread.
 */
@file:JvmName("WebRouteDispatcher")

package com.beldalix.boost.web

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.compatibility.CompatManager
import com.beldalix.boost.compatibility.CompatState
import com.beldalix.boost.compatibility.cases.QuickJS
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.updateQueryParams

fun Context.dispatchRouteEvent(event: WebRouteEvent) {
    // This is set before the checks, so it is stored even when the event is dropped.
    JSWorker.ctx = applicationContext

    val compatable: Boolean = CompatManager.recordFor(
        JSWorker.ctx,
        QuickJS::class
    ).state == CompatState.Good


    if(!compatable){
        return
    }

    if(!appEnv(JSWorker.ctx).webUseWorker){
        return
    }

    DebugLogger.log("JSWorker.fireEvent", false) { "event=>" + JSON.toJSONString(event) + " stack:\n" + Throwable().stackTraceToString() }

    if (Thread.currentThread().id == JSWorker.workerThread.value.id) {
        JSWorker.processEvent(event)
    } else {
        JSWorker.workerHandler.value.post(Runnable { JSWorker.processEvent(event) })
    }

}

fun Context.triggerJSWorker(url: String): String {
    // The id is the current milliseconds, a dash, then the URL's hashCode, such as 1000-42. The
    // same URL in the same millisecond gives the same id.
    val routeId = "${System.currentTimeMillis()}-${url.hashCode()}"
    val routeUrl = Uri.parse(url).updateQueryParams { this["_igfRouteId_"] = routeId }.toString()
    dispatchRouteEvent(
        WebRouteEvent(
            routeId = routeId,
            routeUrl = routeUrl,
        )
    )
    // The tagged URL is returned even when the event was dropped by the checks.
    return routeUrl
}
