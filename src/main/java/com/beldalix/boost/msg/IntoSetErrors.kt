/*
 * Sets parentNode.errors from the message page's hasMore flag when invoked in a coroutine.
 */
package com.beldalix.boost.msg

import kotlinx.coroutines.CoroutineScope

internal class IntoSetErrors(
    private val parentNode: MessageSession,
    private val thisInto: PageableMessageDataVO
) {
    suspend fun invoke(scope: CoroutineScope) {
        parentNode.errors.value = thisInto.hasMore
    }
}
