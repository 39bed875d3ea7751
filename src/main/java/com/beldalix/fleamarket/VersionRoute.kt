/*
 * Returns the result of showVersionInfo for the context and ignores route, params and options.
 */
package com.beldalix.fleamarket

import android.content.Context
import com.beldalix.fleamarket.route.showVersionInfo

internal object VersionRoute {
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        return showVersionInfo(context)
    }
}
