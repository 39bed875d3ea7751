/*
 * Passes the context, params and options to executeFishpoolJoinCallback and returns its result
 * unchanged; route is not used.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.fleamarket.callback.executeFishpoolJoinCallback

internal object FishpoolJoinCallbackRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        return executeFishpoolJoinCallback(context, params, options)
    }
}
