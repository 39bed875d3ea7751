package com.beldalix.basics.router

import android.content.Context
import android.content.Intent
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode

class WebRouteHandler(
    targetScheme: String,
    val webScheme: String
) : IntentProvider{

    override fun createIntent(
        ctx: Context,
        args: Map<String, Any?>?,
        flags: Map<String, Any?>?
    ): Intent? {
        val targetScheme = webScheme
        val targetUrl = buildUri(targetScheme, args, flags)
        // The scheme entry is added first, so a caller arg with the same key overrides it. The URL
        // entry is set last and always takes precedence.
        val routerArg = mutableMapOf<String, Any?>("_igfRouteScheme_" to targetScheme)
        if (args != null) {
            routerArg.putAll(args)
        }
        routerArg["_igfRouteUrl_"] = targetUrl
        return Router.handlers["beldalix://web"]?.createIntent(
            ctx,
            routerArg,
            flags
        )
    }

    override suspend fun createIntentSuspend(
        context: Context,
        args: Map<String, Any?>?,
        flags: Map<String, Any?>?
    ): Result2? {
        val targetScheme = webScheme
        val targetUrl = buildUri(targetScheme, args, flags)
        val routerArg = mutableMapOf<String, Any?>("_igfRouteScheme_" to targetScheme)
        if (args != null) {
            routerArg.putAll(args)
        }
        routerArg["_igfRouteUrl_"] = targetUrl
        // A missing web handler and a null result from that handler both produce a NotFound result
        // instead of null.
        return (Router.handlers["beldalix://web"]
            ?: return RouteResultImpl(ResultCode.NotFound, null)
                ).createIntentSuspend(
            context,
            routerArg,
            flags
        ) ?: RouteResultImpl(ResultCode.NotFound, null)
    }

}
