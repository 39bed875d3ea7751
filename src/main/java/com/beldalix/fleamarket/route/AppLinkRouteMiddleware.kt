/*
 * Intercepts routes whose params carry an http or https link in _igfRouteUrl_ that has a
 * beldalix_client_route query parameter, and turns that parameter into the real client route. The
 * remaining params are appended to that route as query parameters. The result is opened through
 * the module center's router on the main thread, without calling next. Any other input, including
 * a link without the parameter or with it empty, is passed unchanged to next.
 */
package com.beldalix.fleamarket.route

import android.content.Context
import android.net.Uri
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.UrlUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 应用链接路由拦截组件
 */
object AppLinkRouteMiddleware : SdkInitializer {

    override suspend fun initialize(
        context: Context,
        route: String,
        params: Map<String, Any>?,
        extras: Map<String, Any>?,
        next: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?
    ): Result2? {
        DebugLogger.logVerbose("AppLink", objectMessage = { "AppLinkRouteMiddleware=>route: $route, params:$params, extras:$extras" })

        // 1. 安全获取完整直链，仅处理 http/https 链接
        val routeUrlStr = params?.get("_igfRouteUrl_") as? String
        val fullUrl = if (routeUrlStr != null && routeUrlStr.isNotEmpty() &&
            (routeUrlStr.startsWith("http://") || routeUrlStr.startsWith("https://"))
        ) {
            routeUrlStr
        } else {
            DebugLogger.logVerbose("RouteCollector", objectMessage = { "routeUrlStr is null, empty or not http(s)" })
            return next(context, route, params, extras)
        }

        // 2. 从直链中解析 beldalix_client_route 参数
        val targetClientRoute = Uri.parse(fullUrl).getQueryParameter("beldalix_client_route") ?: return next(context, route, params, extras)

        DebugLogger.logVerbose("AppLink", objectMessage = { "targetClientRoute：$targetClientRoute" })
        if (targetClientRoute.isNotEmpty()) {

            val decodedClientRoute = UrlUtil.decodeUrl(targetClientRoute)

            DebugLogger.logVerbose("AppLink", objectMessage = { "decodeUrl targetClientRoute：$decodedClientRoute" })

            // 3. 提取扩展参数
            val placeHolderParams = HashMap(params!!)
            // The copy leaves the caller's params intact, and the link itself is dropped so it is
            // not appended to the new route.
            placeHolderParams.remove("_igfRouteUrl_")
            val routeOptions = placeHolderParams.remove("_igfRouteOptions_")
            // The options entry is dropped only when _igfRouteOptions_ was absent; for example
            // params {_igfRouteUrl_, options=a, k=v} leave only k=v on the target.
            if (routeOptions == null) {
                placeHolderParams.remove("options")
            }

            placeHolderParams.remove("beldalix_client_route")

            // 组装真正的目标 URI
            val targetUri = Uri.parse(decodedClientRoute).buildUpon().apply {
                // Each value goes through toString and UrlUtil.decodeUrl before
                // appendQueryParameter, which encodes it again.
                placeHolderParams.forEach { (key, value) ->
                    appendQueryParameter(key, UrlUtil.decodeUrl(value.toString()))
                }
            }.build()

            // 切换到主线程
            return withContext(Dispatchers.Main) {

                // The router receives null params because they are already in the query string,
                // and its result becomes this middleware's result.
                DebugLogger.logVerbose("AppLink", objectMessage = { "decodeUrl targetClientRoute：$targetUri" })

                // 4. 再次分发给真正的宿主处理
                context.moduleCenter.router.openUrl(context, targetUri.toString(), null, extras).also {
                    DebugLogger.logVerbose("AppLink", objectMessage = { "openUrl finished：$targetUri" })
                }
            }
        } else {
            DebugLogger.logVerbose("RouteCollector", objectMessage = { "targetClientRoute is empty" })
            return next(context, route, params, extras)
        }
    }
}
