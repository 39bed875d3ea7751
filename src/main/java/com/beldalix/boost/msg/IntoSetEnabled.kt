/*
 * Sets rootNode.enabled from the digest page's hasMore flag when invoked in a coroutine.
 */
package com.beldalix.boost.msg

import kotlinx.coroutines.CoroutineScope

internal class IntoSetEnabled(
    private val rootNode: MsgAggregation,
    private val thisInto: PageableDigestDataVO
) {
    suspend fun invoke(scope: CoroutineScope) {
        rootNode.enabled.value = thisInto.hasMore
    }
}
