/*
 * A middleware that passes the call on to the next step and returns that step's result unchanged.
 * When the result code is NotFound, it also launches NotFoundToastAction on a scope that runs on
 * the main dispatcher.
 */
package com.beldalix.basics.router

import android.content.Context
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.util.ContextScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotFoundMiddleWare : SdkInitializer {

    /**
     * Each instance has its own scope on the main dispatcher.
     */
    val scope = ContextScope(Dispatchers.Main)

    override suspend fun initialize(
        context: Context,
        scheme: String,
        query: Map<String, Any>?,
        options: Map<String, Any>?,
        next: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?,
    ): Result2 {
        val result = next(context, scheme, query, options)
        // next may return null by its type, but this cast requires a non-null Result2 and throws
        // otherwise.
        result as Result2
        if (result.code == ResultCode.NotFound) {
            // Launched without waiting, so the NotFound result is returned before the toast
            // runs.
            scope.launch(block = NotFoundToastAction(context, scheme))
        }
        return result
    }
}
