package com.beldalix.boost.visit

import android.content.Context
import android.net.Uri
import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSON
import com.facebook.appevents.internal.d_2
import com.beldalix.boost.LightLink
import com.beldalix.boost.globalRun
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.decodeUrl
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the visits whose link resolution found no data, so they can be reported again once the
 * network is back.
 */
internal object VisitAttribution {

    private val started = AtomicBoolean()

    // Visits whose link could not be resolved yet, keyed by page view id; reported again once connected
    val visitsByPvId = ConcurrentHashMap<String, VisitInfoDO>()

    fun parseUri(ctx: Context, uri: Uri?): ParseDO? {
        val pdo = ParseDO().apply {
            gclid = uri?.getQueryParameter("gclid")
            source = uri?.getQueryParameter("utm_source")
            medium = uri?.getQueryParameter("utm_medium")
            // The plain utm_campaign key wins over utm_campaign_id; the group and creative keys
            // below follow the same order.
            campaignId = uri?.getQueryParameter("utm_campaign") ?: uri?.getQueryParameter("utm_campaign_id")
            campaignName = uri?.getQueryParameter("utm_campaign_name")
            groupId = uri?.getQueryParameter("utm_group") ?: uri?.getQueryParameter("utm_group_id")
            groupName = uri?.getQueryParameter("utm_group_name")
            creativeId = uri?.getQueryParameter("utm_creative") ?: uri?.getQueryParameter("utm_creative_id")
            creativeName = uri?.getQueryParameter("utm_creative_name")
            term = uri?.getQueryParameter("utm_term")
            content = uri?.getQueryParameter("utm_content")
        }
        // A null uri leaves every field null. The result is returned only when d_2.d accepts it.
        return if (d_2.d(pdo)) pdo else null
    }

    private suspend fun parse(ctx: Context, visitInfo: VisitInfoDO, source: String?, depth: Int): ParseDO? {
        // Each nested referrer or resolved link adds one level, so a chain that points back at
        // itself stops after ten levels.
        if (depth > 10) {
            DebugLogger.assertTrue(false, depthLimitLogger)
            return null
        }
        // The source is first read as JSON. If that throws, it is URL-decoded and read again.
        runCatching<ParseDO?> {
            val uri: ParseDO? = try {
                JSON.parseObject(source, ParseDO::class.java)
            } catch (e: Throwable) {
                JSON.parseObject(source.decodeUrl(), ParseDO::class.java)
            }
            if (uri != null && d_2.d(uri)) {
                return@runCatching uri
            }
            val referrer = uri?.referrer
            if (uri != null && !referrer.isNullOrEmpty()) {
                parse(ctx, visitInfo, referrer, depth + 1)
            } else {
                null
            }
        }.getOrNull()?.also {
            return it
        }
        return runCatching<ParseDO?> {
            val uri2 = runCatching { Uri.parse(source) }.getOrElse {
                Uri.parse(source.decodeUrl())
            }
            val clientId = FleaMarketUtils.parseClientId(uri2)
            if (clientId > 0) {
                val lightLinkData = LightLink.resolve(ctx, uri2)
                if (lightLinkData.isNullOrEmpty()) {
                    // A null pvId maps to one shared key, so such visits overwrite each other.
                    visitsByPvId[visitInfo.pvId ?: "impossible"] = visitInfo
                } else {
                    visitsByPvId.remove(visitInfo.pvId ?: "impossible")
                    parse(ctx, visitInfo, lightLinkData, depth + 1)?.also {
                        if (d_2.d(it)) {
                            return it
                        }
                    }
                }
            }
            // The referrer parameter is tried before _install_referrer_, and the URI's own UTM
            // parameters are read last.
            uri2.getQueryParameter("referrer")?.takeIf { it.isNotEmpty() }?.also {
                parse(ctx, visitInfo, it, depth + 1)?.also { pdo ->
                    if (d_2.d(pdo)) {
                        return pdo
                    }
                }
            }
            uri2.getQueryParameter("_install_referrer_")?.takeIf { it.isNotEmpty() }?.also {
                parse(ctx, visitInfo, it, depth + 1)?.also { pdo ->
                    if (d_2.d(pdo)) {
                        return pdo
                    }
                }
            }
            parseUri(ctx, uri2)
        }.getOrNull()
    }

    fun report(ctx: Context, visitInfo: VisitInfoDO) {
        globalRun(ctx, reportLambda(visitInfo, ctx))
    }
}
