package com.beldalix.fleamarket.route

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.SdkInitializer

object WebRouteMiddleware : SdkInitializer {


    override suspend fun initialize(
        context: Context,
        route: String,
        params: Map<String, Any>?,
        options: Map<String, Any>?,
        next: suspend (
            context: Context,
            route: String,
            params: Map<String, Any>?,
            options: Map<String, Any>?,
        ) -> Result2?
    ): Result2? {
        // Only the exact string "false" turns rewriting off; null or any other value keeps it on.
        return if (moduleCenter(context).config().getOptimizedSync(
                "common",
                "openWebMiddlewareEnabled",
                null
            ) == "false"
        ) {
            next(context, route, params, options)
        } else {
            if (route.startsWith("beldalix://web")) {
                when {
                    options?.get("transparent") == true -> "beldalix://tWeb"
                    else -> "beldalix://cWeb"
                }.let { next(context, it, params, options) }
            } else {
                next(context, route, params, options)
            }
        }
    }
}
