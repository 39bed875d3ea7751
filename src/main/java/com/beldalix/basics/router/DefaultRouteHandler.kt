/*
 * Routes a scheme to a suspend function instead of an Activity. createIntent always returns null,
 * and createIntentSuspend calls the function with the context, scheme, query and options.
 */
package com.beldalix.basics.router

import android.content.Context
import android.content.Intent
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode

internal class DefaultRouteHandler(
    val targetScheme: String,
    val routeAble: suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?
) :
    IntentProvider {
    override fun createIntent(
        ctx: Context,
        query: Map<String, Any?>?,
        options: Map<String, Any?>?
    ): Intent? {
        return null
    }

    override suspend fun createIntentSuspend(
        context: Context,
        query: Map<String, Any?>?,
        options: Map<String, Any?>?
    ): Result2 {
        val result = routeAble(context, targetScheme, query, options)
        // A Result2 is returned as is. Any other value, including null, becomes the data of a
        // Success result.
        return result as? Result2 ?: RouteResultImpl(code = ResultCode.Success, data = result)
    }
}
