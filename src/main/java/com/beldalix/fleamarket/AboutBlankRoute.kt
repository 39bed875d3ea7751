package com.beldalix.fleamarket

import android.content.Context

internal object AboutBlankRoute {
    // This route has no handler body and always yields null.
    suspend operator fun invoke(context: Context, route: String, params: Map<String, Any?>?, options: Map<String, Any?>?): Any? {
        return null
    }
}
