package com.beldalix.boost.multimedia.image

import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.c0_2
import kotlinx.coroutines.d0_2

/**
 * 线程池调用器
 */
internal object AvatarDispatcher : () -> c0_2 {
    override fun invoke(): c0_2 {
        // At least 4 threads: 1 core gives 4, and 4 cores give 8.
        val handlesCount = (max(Runtime.getRuntime().availableProcessors() * 2, 4))
        return d0_2(Executors.newFixedThreadPool(handlesCount))
    }
}
