/*
 * Suspending function that takes one load record, so it can only be called from a coroutine.
 */
package com.beldalix.boost.multimedia.image.coil

internal suspend fun loadRecordExecuteBlock(requestCallback: IGFLoadManager.LoadRecord) {
    throw NullPointerException()
}
