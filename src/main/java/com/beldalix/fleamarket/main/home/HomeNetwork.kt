/*
 * Sends gateway requests through the net service from moduleCenter and turns the JSON answers into
 * home feeds, home tabs or a division. Each call first checks for MtopResult.Success and reads the
 * answer's "data" object. On failure, feeds come back as a KeyValueEvent carrying the ret code and
 * message, while tabs and geocoding return null. Feed items and tabs both get the trace id header
 * of their answer added to their tracking params. The keys and sessionSequence are computed from
 * the clock once, when the object is first used, so they stay fixed for the whole process run.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.moduleCenter
import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.BaseEvent
import com.beldalix.boost.KeyValueEvent
import com.beldalix.boost.LoadedFeeds
import com.beldalix.boost.appEnv
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.LocationCoordinate
import com.beldalix.core.util.md5
import com.beldalix.fleamarket.dto.RecommendItemVO

object HomeNetwork {

    /**
     * The md5 of the clock at first use, so the value differs in each process run.
     */
    val cacheKey = (System.currentTimeMillis().toString()).md5()
    /**
     * Only the "all" tab has a key here.
     */
    val feedKeys = mapOf("all" to "homeFeeds-all-${System.currentTimeMillis()}")
    val tabsKey = "homeTabs-${System.currentTimeMillis()}"

    /**
     * Shared by the feeds requests of one process run: TabFeedsRequest sends "<tab>-<sequence>" as
     * the session id.
     */
    val sessionSequence = System.currentTimeMillis()

    suspend fun fetchTabFeeds(
        context: Context,
        userId: String,
        page: Int,
        tab: String,
        subTab: String?,
        divisionId: String?,
        gps: String?
    ): BaseEvent {
        val net: INet = moduleCenter(context).net()
        val response = net.mtopRequest(
            TabFeedsRequest(tab, userId, page, subTab, divisionId, gps)
        )
        // Every non-success result leads to the KeyValueEvent at the end instead of a feed list.
        if (response.result == MtopResult.Success) {
            val data = response.jsonData?.getJSONObject("data")
            val feeds = data?.getJSONArray("items")?.mapNotNull {
                (it as? JSONObject)?.getJSONObject("data")?.toJavaObject(RecommendItemVO::class.java)
            }?.filter {
                // Items with itemType "b", "e" or no itemType at all are kept, and every other
                // item is dropped.
                it.itemType == "b" || it.itemType == "e" || it.itemType == null
            }
            // Defaults to no more pages when data or "next" is missing.
            val hasMore = data?.getBoolean("next") ?: false
            feeds?.onEach { item ->
                // the trace id goes in first so that the item's own params take precedence
                item.itemTrackParams = LinkedHashMap<String?, String?>().apply {
                    traceIdOf(response)?.let { traceId -> this["eagleeyeTraceId"] = traceId }
                    item.itemTrackParams?.let { params -> putAll(params) }
                }
            }
            // A successful answer without items gives an empty LoadedFeeds rather than an error.
            return LoadedFeeds(feeds ?: emptyList<RecommendItemVO>(), hasMore)
        }
        return KeyValueEvent(response.retCode, response.retMsg)
    }

    /**
     * Returns null on failure. Tabs without a code are dropped, and the rest are sorted ascending
     * by order.
     */
    suspend fun loadHomeTabs(context: Context, userId: String): List<HomeTabDO>? {
        val net: INet = moduleCenter(context).net()
        val response = net.mtopRequest(HomeTabRequest(userId))
        if (response.result == MtopResult.Success) {
            // Each list element is serialized again with toString and parsed into a HomeTabDO.
            val tabs = response.jsonData?.getJSONObject("data")
                ?.getJSONArray("homeHeadList")
                ?.map { JSON.parseObject(it.toString(), HomeTabDO::class.java) }
                ?.filter { it.code != null }
                ?.sortedBy { it.order }?.also {
                    it.forEach { tab ->
                        tab.addTrackParams { params -> traceIdOf(response)?.let { params["eagleeyeTraceId"] = it } }
                        // Produces the same "<netEnv name>-<countryCode>" form that
                        // HomePreLoader.prepare uses as its env key.
                        tab.envSign = "${context.appEnv().netEnv.name}-${context.appEnv().countryCode}"
                    }
                }
            return tabs
        }
        return null
    }
    /** The gateway's trace id header of an answer (its first value), if any. */
    private fun traceIdOf(response: MtopRsp): String? =
        (response.headers?.get("eagleeye-traceid") as? List<*>)?.firstOrNull()?.toString()

    /**
     * Returns the last usable entry of divisionChain. Entries without a divisionId are skipped, so
     * a chain [A, B, C] where C has no id gives B. Returns null on failure or when no entry is
     * usable.
     */
    suspend fun reversegeocoding(context: Context, coordinate: LocationCoordinate): Division? {
        val net: INet = moduleCenter(context).net()
        val response = net.mtopRequest(ReverseGeocodeRequest(coordinate))
        if (response.result == MtopResult.Success) {
            val divisionChain = response.jsonData?.getJSONObject("data")
                ?.getJSONObject("reverseGeo")
                ?.getJSONArray("divisionChain")
                ?.mapNotNull {
                    (it as? JSONObject)?.let { chain ->
                        Division(
                            chain.getString("divisionId") ?: return@mapNotNull null,
                            chain.getString("divisionName")
                        )
                    }
                }
            return divisionChain?.lastOrNull()
        }
        return null
    }

}
