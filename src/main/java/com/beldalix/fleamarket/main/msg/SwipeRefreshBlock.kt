/*
 * RefreshDataTask runs this suspending block with a coroutine scope on the main dispatcher.
 * Invoking it always throws.
 */
package com.beldalix.fleamarket.main.msg

import kotlinx.coroutines.CoroutineScope

class SwipeRefreshBlock(
    private val listView: MsgNotificationListView,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // swipeRefreshLayout is never initialized
        throw UninitializedPropertyAccessException(
            "lateinit property swipeRefreshLayout has not been initialized"
        )
    }
}
