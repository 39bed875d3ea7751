/*
 * Resolves share links whose _igfRouteUrl_ yields a positive client id from LinkUtils. It reads
 * base62 item (i) and pool (p) ids, waits for LightLink.resolve within a timeout, and opens a
 * resolved URL through openUrl2 with the remaining params. If resolution fails it reroutes to the
 * item or pool detail route via next. Otherwise it tries resolving once more before handing the
 * original route to next.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.net.Uri
import support.LinkUtils
import app.context.AppHelper
import com.beldalix.boost.LightLink
import com.beldalix.boost.openUrl2
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 分享链接路由拦截组件
 */
object LightLinkRouteMiddleware : SdkInitializer {

    override suspend fun initialize(
        context: Context,
        route: String,
        params: Map<String, Any>?,
        extras: Map<String, Any>?,
        next: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?
    ): Result2? {
        DebugLogger.logVerbose("LightLinkMiddleware", objectMessage = { "LightLinkRouteMiddleware=>context: $context, route: $route, params:$params, extras:$extras" })

        val routeUrlStr = params?.get("_igfRouteUrl_") as? String

        val uri = routeUrlStr?.let { Uri.parse(it) }
        
        // 从链接中提取渠道 ID
        val clientId = uri?.let { LinkUtils.parseClientId(it) } ?: -1L

        // A missing link or a client id of zero or below, including the -1 default, means the link
        // is not handled here.
        if (uri == null || clientId <= 0) {
            return next(context, route, params, extras)
        }

        DebugLogger.logVerbose("LightLinkMiddleware", objectMessage = { "conditionArgs uri：${uri}, clientId：$clientId" })
        
        // 提取 Item ID 或 Pool ID 用于降级,并获取 ID
        val iItemId = uri.getQueryParameter("i")?.let { AppHelper.parseBase62(it) } ?: -1L
        // Absent or non-positive ids count as missing, and when both i and p are present the item
        // branch below wins.
        val pPoolId = uri.getQueryParameter("p")?.let { AppHelper.parseBase62(it) } ?: -1L

        // 决策逻辑：
        // 1. 如果带有商品（i）或闲置池（p），优先走快速通道（2秒）。
        // 2. 其它无 ID 的情况，最长等待 10 秒。
        val deferredTimeoutMs = if (iItemId > 0 || pPoolId > 0) 2000L else 10000L

        // 在超时时间内尝试解析链接
        val resolvedUrl = withTimeoutOrNull(deferredTimeoutMs) {
            LightLink.resolve(context, uri)
        }

        DebugLogger.logVerbose("LightLinkMiddleware", objectMessage = { "conditionArgsResults uri：${uri}, resolvedUrl：$resolvedUrl" })

        // A timeout yields null, and null or empty results move on to the fallbacks.
        if (!resolvedUrl.isNullOrEmpty()) {
            val placeHolderParams = LinkedHashMap(params!!)
            placeHolderParams.remove("_igfRouteUrl_")
            return context.openUrl2(resolvedUrl, placeHolderParams, extras)
        }

        if (iItemId > 0) {
            // 降级处理: 如果拿不到最新链接,直接按商品 ID 跳转
            val placeHolderParams = LinkedHashMap(params!!)
            placeHolderParams["itemId"] = iItemId.toString()
            // The original link travels in _igfLightLink_ and the i key is removed, so the detail
            // route gets itemId instead.
            placeHolderParams["_igfLightLink_"] = uri.toString()
            placeHolderParams.remove("i")
            placeHolderParams.remove("_igfRouteUrl_")
            return next(context, "beldalix://itemDetail", placeHolderParams, extras)
        }

        if (pPoolId > 0) {
            // 降级处理: 如果拿不到最新链接,直接按闲置池 ID 跳转
            val placeHolderParams = LinkedHashMap(params!!)
            placeHolderParams["poolId"] = pPoolId.toString()
            placeHolderParams["_igfLightLink_"] = uri.toString()
            placeHolderParams.remove("p")
            placeHolderParams.remove("_igfRouteUrl_")
            return next(context, "beldalix://poolDetail", placeHolderParams, extras)
        }

        // 再次尝试解析链接，打开失败时交给下一个处理
        val fallbackResolved = withTimeoutOrNull(deferredTimeoutMs) {
            LightLink.resolve(context, uri)
        }
        // This point is reached only with neither id, so the timeout here is always 10 seconds and
        // both attempts together can take up to 20.
        if (fallbackResolved != null) {
            val placeHolderParams = LinkedHashMap(params!!)
            placeHolderParams.remove("_igfRouteUrl_")
            // A null result from openUrl2 falls through to next with the original route.
            context.openUrl2(fallbackResolved, placeHolderParams, extras)?.let { return it }
        }

        return next(context, route, params, extras)
    }
}
