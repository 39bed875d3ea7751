/*
 * Passes the context and params to logDump and returns its result; route and options are ignored.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.fleamarket.route.logDump

internal object LogDumpRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        return logDump(context, params)
    }
}
