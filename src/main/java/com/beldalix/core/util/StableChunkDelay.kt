/*
 * Suspends for interval milliseconds on each call and ignores the message.
 */
package com.beldalix.core.util

import kotlinx.coroutines.delay

class StableChunkDelay(private val interval: Long) : suspend (String) -> Unit {
    override suspend fun invoke(msg: String) {
        delay(interval)
    }
}
