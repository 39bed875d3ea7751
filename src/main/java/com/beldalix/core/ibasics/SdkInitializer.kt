package com.beldalix.core.ibasics

import android.content.Context

/**
 * A route middleware: it handles the route itself or hands it on to next.
 */
interface SdkInitializer {

    suspend fun initialize(
        context: Context,
        route: String,
        params: Map<String, Any>?,
        extras: Map<String, Any>?,
        next: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?
    ): Result2?
}
