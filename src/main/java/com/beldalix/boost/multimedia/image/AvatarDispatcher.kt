/*
 * Creates a dispatcher backed by a new fixed thread pool on each call.
 */
package com.beldalix.boost.multimedia.image

import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 线程池调用器
 */
internal object AvatarDispatcher : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher {
        // Uses twice the processor count with a floor of four threads: 1 core gives 4 threads, and
        // 8 cores give 16.
        val handlesCount = (max(Runtime.getRuntime().availableProcessors() * 2, 4))
        return Executors.newFixedThreadPool(handlesCount).asCoroutineDispatcher()
    }
}
