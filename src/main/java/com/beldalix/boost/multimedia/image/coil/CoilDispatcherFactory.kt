/*
 * Creates a new fixed-size thread pool on each call and wraps it as a coroutine dispatcher.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 固定大小线程池协程调度器
 *
 * 线程数为 CPU 核心数的 2 倍，至少 8
 */
internal object CoilDispatcherFactory : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher {
        val cores = Runtime.getRuntime().availableProcessors()

        // 根据 CPU 核心数确定线程池大小
        val optimalThreads = max(cores * 2, 8).toInt()

        val executor = java.util.concurrent.Executors.newFixedThreadPool(optimalThreads)

        return executor.asCoroutineDispatcher()
    }
}
