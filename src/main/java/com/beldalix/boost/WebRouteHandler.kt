package com.beldalix.boost

import android.content.Context
import android.net.Uri
import com.beldalix.boost.web.dispatchRouteEvent
import com.beldalix.boost.web.WebRouteEvent
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.util.updateQueryParams

class WebRouteHandler : SdkInitializer {
    override suspend fun initialize(
        ctx: Context,
        url: String,
        props: Map<String, Any>?,
        gifts: Map<String, Any>?,
        dispatch: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?,
    ): Result2? {
        if(url == "beldalix://web") {
            val webPageUrl = props?.get("_igfRouteUrl_")?.toString()
            // Without a non-empty page URL, no event is sent and the props are not rewritten.
            if(webPageUrl.isNullOrEmpty()) return dispatch(ctx, url, props, gifts)
            var newProps = props
            val uri = Uri.parse(webPageUrl)
            var routeId = uri.getQueryParameter("_igfRouteId_")
            // 链接未携带路由 ID 时生成一个，并写回链接与参数
            if(routeId == null) {
                routeId = "${System.currentTimeMillis()}-${uri.hashCode()}"
                newProps = LinkedHashMap<String, Any>().apply {
                    // props cannot be null here, because webPageUrl was read from it.
                    putAll(props!!)
                    this["_igfRouteUrl_"] = uri.updateQueryParams { this["_igfRouteId_"] = routeId }.toString()
                    this["_igfRouteId_"] = routeId
                }
            }
            val event = WebRouteEvent(
                routeId,
                webPageUrl
            )
            ctx.dispatchRouteEvent(event)
            // The event carries the original webPageUrl without the added ID. The dispatched props
            // carry the rewritten URL and the ID.
            return dispatch(ctx, url, newProps, gifts)
        } else {
            return dispatch(ctx, url, props, gifts)
        }
    }
}
