/*
 * Suspending function that takes one load record and first suspends for three seconds with delay.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlinx.coroutines.delay

internal suspend fun loadRecordDelayBlock(requestCallback: IGFLoadManager.LoadRecord) {
    delay(3000)
    throw NullPointerException()
}
