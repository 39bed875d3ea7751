/*
 * Suspend action that shows a short toast naming the scheme that had no route; the CoroutineScope
 * it receives is not used.
 */
package com.beldalix.basics.router

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

/** 未找到路由的Toast提示内容 */
internal class NotFoundToastAction(
    private val context: Context,
    private val scheme: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(data: CoroutineScope) {
        Toast.makeText(context, "scheme:${scheme} not found", Toast.LENGTH_SHORT).show()
    }
}
