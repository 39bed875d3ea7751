/*
 * Handles web page-tracking requests for a PluginHost. Each suspend extension reads fields from a
 * JSON params object and parses an optional args string into a string map. It then forwards the
 * result to the user-track object from FleaMarketUtils, or to trackEvent. Page-bound calls resolve
 * a tracked page first and return an error result when none is found. updatePage switches to the
 * main dispatcher before applying the update.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.trackEvent
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyJSON
import com.beldalix.core.util.resetFastjsonKotlinError
import app.ext.toJsonString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.support.FleaMarketUtils

internal object UserTrack {

    suspend fun PluginHost.updatePage(params: JSONObject?): ResultCodes {
        DebugLogger.d("IGF-UT", false) { "webPageUpdate => params:${params?.toJsonString()}" }
        // pageId wins over utPageId, and an empty string counts as absent and yields
        // INVALID_PAGE_ID.
        val utPageId = (params?.getString("pageId") ?: params?.getString("utPageId"))?.ifEmpty { null }
            ?: return ApiResults.error("INVALID_PAGE_ID", "invalid pageId")
        val page = FleaMarketUtils.getUserTrack(this).pageOf(utPageId)?.page
            ?: return ApiResults.error("PAGE_NOT_EXIST", "page not exist")
        val pageName = params?.getString("pageName")
        val pageSpmB = params?.getString("pageSpmB")
        val pageSpmUrl = params?.getString("pageSpmUrl")
        val args = params?.getString("args")?.let {
            resetFastjsonKotlinError()
            JSON.parseObject(it, EasyJSON.MapStringString)
        }.let { arg ->
            // a spm url is merged into a fresh copy of the args
            if (pageSpmUrl != null) mutableMapOf<String, String>().also { map ->
                arg?.let { map.putAll(it) }
                // The spm-url entry overrides any same-named key that came from args.
                map["spm-url"] = pageSpmUrl
            } else arg
        }
        withContext(Dispatchers.Main) {
            FleaMarketUtils.getUserTrack(this@updatePage).updatePage(page, pageName, pageSpmB, args)
        }
        return ApiResults.success()
    }

    suspend fun PluginHost.pageEvent(params: JSONObject?): ResultCodes {
        // Unlike updatePage, an empty id is not rejected here; it falls through to the
        // assignedPages branch below.
        val utPageId = params?.getString("pageId") ?: params?.getString("utPageId")
        val eventName = params?.getString("eventName") ?: return ApiResults.error("INVALID_EVENT_NAME", "invalid event name")
        // A missing eventId reads as 0, which ends in INVALID_EVENT_ID.
        val eventId = params.getIntValue("eventId")
        val args = params.getString("args")?.let {
            resetFastjsonKotlinError()
            JSON.parseObject(it, EasyJSON.MapStringString)
        }
        val assignedPages = params.getJSONArray("assignedPages")?.map { it.toString() }
        // "*" takes the current page, or the last page when there is none. Any other non-empty id
        // is looked up directly. Otherwise the current page is used only if its spm name is listed
        // in assignedPages. With no match, page stays null.
        val page = when {
            utPageId == "*" -> FleaMarketUtils.getUserTrack(this).currentPage?.page
                ?: FleaMarketUtils.getUserTrack(this).lastPage?.page
            !utPageId.isNullOrEmpty() -> FleaMarketUtils.getUserTrack(this).pageOf(utPageId)?.page
            !assignedPages.isNullOrEmpty() -> FleaMarketUtils.getUserTrack(this).currentPage?.takeIf { assignedPages.contains(it.spmInfo.name) }?.page
            else -> null
        }
        DebugLogger.d("IGF-UT", false) { "webPageEvent => params:${params.toJsonString()} currPageName:${FleaMarketUtils.getUserTrack(this).currentPage?.spmInfo?.name} currPageId:${FleaMarketUtils.getUserTrack(this).currentPage?.utPageId} usedPageId:${page?.utPageId}" }
        // 2101 routes to clicked and 2201 to exposure, and both need a page. 19999 sends a
        // page-less event, so it succeeds even when page is null.
        return when (eventId) {
            2101 -> if (page != null) {
                FleaMarketUtils.getUserTrack(this).clicked(page, eventName, args)
                ApiResults.success()
            } else ApiResults.error("PAGE_NOT_EXIST", "page not exist")
            2201 -> if (page != null) {
                FleaMarketUtils.getUserTrack(this).exposure(page, eventName, args)
                ApiResults.success()
            } else ApiResults.error("PAGE_NOT_EXIST", "page not exist")
            19999 -> {
                FleaMarketUtils.getUserTrack(this).event(eventName, args)
                ApiResults.success()
            }
            else -> ApiResults.error("INVALID_EVENT_ID", "invalid eventId")
        }
    }

    suspend fun PluginHost.globalEvent(params: JSONObject?): ResultCodes {
        val eventName = params?.getString("eventName") ?: return ApiResults.error("INVALID_EVENT_NAME", "invalid event name")
        val args = params.getString("args")?.let {
            resetFastjsonKotlinError()
            JSON.parseObject(it, EasyJSON.MapStringString)
        }
        // Goes straight to trackEvent with the host context, without any page lookup.
        trackEvent(context, eventName, args)
        return ApiResults.success()
    }
}
