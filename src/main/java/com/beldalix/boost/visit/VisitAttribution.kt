/*
 * Resolves campaign attribution for a visit and reports it as a "VisitCampaign" tracker event.
 * report hands the visit's traceInfo to parse, which tries the text as JSON and then as a URI.
 * Along the way it recursively follows referrer fields, LightLink-resolved data and referrer query
 * parameters, and finally falls back to the URI's utm_ parameters. Visits whose LightLink lookup
 * came back empty are kept in visitsByPvId. prepare collects NetConnectState events from the event
 * bus into an AppEventCollector. At every step, usable decides whether a result is good enough to
 * stop.
 */
package com.beldalix.boost.visit

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.LightLink
import support.LinkUtils
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.NetConnectState
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.decodeUrl
import com.beldalix.core.util.toStringMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class VisitAttribution {

    companion object {

        /**
         * Lazily created shared instance; the companion's report delegates to it.
         */
        val instance: VisitAttribution by lazy {
            VisitAttribution()
        }

        val started = AtomicBoolean()

        /**
         * Keyed by pvId, so each page view holds one entry; values are iterated on resume. Holds
         * the visits whose link resolution found no data, so they can be reported again once the
         * network is back.
         */
        val visitsByPvId = ConcurrentHashMap<String, VisitInfoDO>()

        /**
         * Copies the gclid and utm_ query parameters into a fresh ParseDO; ctx is not read. For
         * campaign, group and creative, the plain utm_x parameter wins, and utm_x_id is used only
         * when it is absent. For example, "?utm_campaign_id=7" gives campaignId "7". A URI
         * carrying only utm_term fails usable, so the method returns null.
         */
        fun parseUri(ctx: Context, uri: Uri?): ParseDO? {
            val pdo = ParseDO().apply {
                gclid = uri?.getQueryParameter("gclid")
                source = uri?.getQueryParameter("utm_source")
                medium = uri?.getQueryParameter("utm_medium")
                campaignId = uri?.getQueryParameter("utm_campaign") ?: uri?.getQueryParameter("utm_campaign_id")
                campaignName = uri?.getQueryParameter("utm_campaign_name")
                groupId = uri?.getQueryParameter("utm_group") ?: uri?.getQueryParameter("utm_group_id")
                groupName = uri?.getQueryParameter("utm_group_name")
                creativeId = uri?.getQueryParameter("utm_creative") ?: uri?.getQueryParameter("utm_creative_id")
                creativeName = uri?.getQueryParameter("utm_creative_name")
                term = uri?.getQueryParameter("utm_term")
                content = uri?.getQueryParameter("utm_content")
            }
            // A null uri leaves every field null. The result is returned only when it is usable.
            return if (usable(pdo)) pdo else null
        }

        fun report(ctx: Context, visitInfo: VisitInfoDO) = instance.report(ctx, visitInfo)

    }

    /**
     * collect suspends for as long as the event bus's NetConnectState flow keeps running, so this
     * call does not return until that flow ends.
     */
    suspend fun prepare(ctx: Context) {

        val flow = ctx.moduleCenter.eventBus().subscribe(NetConnectState::class)
        flow.collect(AppEventCollector(ctx, 1))

    }

    /**
     * Runs inside globalRun and skips a visit without traceInfo. When parse finds a result, the
     * visit and the result are each serialized with fastjson into a string map and merged. The
     * parse fields go in second, so they overwrite visit fields with the same key. The merged map
     * is sent as one "VisitCampaign" event. Nothing is sent when parse returns null.
     */
    fun report(ctx: Context, visitInfo: VisitInfoDO) {

        ctx.globalRun {

            val traceInfo: String = visitInfo.traceInfo?: return@globalRun

            val parse: ParseDO? = parse(ctx, visitInfo, traceInfo, 0)

            parse?.also {

                val params = LinkedHashMap<String, String>()

                val newOne: JSONObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(visitInfo))

                params.putAll(newOne.toStringMap())

                val parseDeepJsonObject = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(parse))

                params.putAll(parseDeepJsonObject.toStringMap())

                ctx.moduleCenter.tracker().event("VisitCampaign", params)
            }
        }

    }

    /**
     * Each nested call adds 1 to depth, so depths 0 through 10 run, 11 levels at most. Past that,
     * a debug assertion fires and the call returns null. Every return is either a usable ParseDO
     * or null.
     */
    private suspend fun parse(ctx: Context, visitInfo: VisitInfoDO, source: String?, depth: Int): ParseDO? {
        if (depth > 10) {
            DebugLogger.assertTrue(false, ParseDeepMessage)
            return null
        }
        // JSON stage: if plain parsing throws, it retries on the URL-decoded text. A usable object
        // is returned directly. Otherwise a non-empty referrer is parsed one level deeper. A null
        // result or any exception falls through to the URI stage.
        runCatching<ParseDO?> {
            val pdo: ParseDO? = try {
                JSON.parseObject(source, ParseDO::class.java)
            } catch (e: Throwable) {
                JSON.parseObject(source.orEmpty().decodeUrl(), ParseDO::class.java)
            }
            if (pdo != null && usable(pdo)) {
                return@runCatching pdo
            }
            val referrer = pdo?.referrer
            if (pdo != null && !referrer.isNullOrEmpty()) {
                parse(ctx, visitInfo, referrer, depth + 1)
            } else {
                null
            }
        }.getOrNull()?.also {
            return it
        }
        // URI stage: if Uri.parse throws on the raw text, it parses the URL-decoded text instead.
        return runCatching<ParseDO?> {
            val uri = runCatching { Uri.parse(source) }.getOrElse {
                Uri.parse(source.orEmpty().decodeUrl())
            }
            val clientId = LinkUtils.parseClientId(uri)
            // A positive client id sends the URI to LightLink.resolve. Empty resolved data stores
            // the visit under its pvId. Non-empty data removes that entry and parses the data one
            // level deeper. A null pvId uses the fixed key shown.
            if (clientId > 0) {
                val lightLinkData = LightLink.resolve(ctx, uri)
                if (lightLinkData.isNullOrEmpty()) {
                    visitsByPvId[visitInfo.pvId ?: "impossible"] = visitInfo
                } else {
                    visitsByPvId.remove(visitInfo.pvId ?: "impossible")
                    parse(ctx, visitInfo, lightLinkData, depth + 1)?.also {
                        if (usable(it)) {
                            return it
                        }
                    }
                }
            }
            // Next, the referrer query parameter and then the _install_referrer_ parameter, when
            // non-empty, are each parsed one level deeper. The first usable result is returned. If
            // none is found, parseUri reads the URI's own utm_ parameters.
            uri.getQueryParameter("referrer")?.takeIf { it.isNotEmpty() }?.also {
                parse(ctx, visitInfo, it, depth + 1)?.also { pdo ->
                    if (usable(pdo)) {
                        return pdo
                    }
                }
            }
            uri.getQueryParameter("_install_referrer_")?.takeIf { it.isNotEmpty() }?.also {
                parse(ctx, visitInfo, it, depth + 1)?.also { pdo ->
                    if (usable(pdo)) {
                        return pdo
                    }
                }
            }
            parseUri(ctx, uri)
        }.getOrNull()
    }
}

/** The parsed attribution names a campaign or a click id. */
private fun usable(pdo: ParseDO) = pdo.gclid != null || pdo.source != null || pdo.medium != null || pdo.campaignId != null
