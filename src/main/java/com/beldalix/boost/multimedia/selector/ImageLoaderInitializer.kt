/*
 * Builds a Coil ImageLoader for the gallery adapter. It decodes on its own fixed thread pool,
 * keeps a memory cache and has no disk cache. It then registers an ImageLoaderDisposer on the host
 * page's lifecycle, handing it both the loader and the pool.
 */
package com.beldalix.boost.multimedia.selector

import coil.ImageLoader
import com.beldalix.boost.base.findHostPage
import ext.genLoader
import java.util.concurrent.Executors
import coil.memory.MemoryCache
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 初始化适配器专用的 ImageLoader，并把它与线程池交给宿主生命周期的观察者。
 */
internal class ImageLoaderInitializer(
    private val adapter: MediaGalleryAdapter
) : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        // 首先构建图片加载所需的线程池，用于后续的Coil ImageLoader配置
        // 线程池的大小为可用处理器数量（至少按4计）的两倍
        val threadPool = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors().coerceAtLeast(4) * 2
        )
        
        // 构建ImageLoader实例，配置线程池与内存缓存，并关闭磁盘缓存
        val genLoader = genLoader(adapter.recycler.ctx, "MediaSelector") {
            // Decoding runs on the dedicated pool. For example, 2 reported processors are raised
            // to 4, giving 8 threads, and 8 processors give 16 threads.
            decoderDispatcher(threadPool.asCoroutineDispatcher())
            memoryCache {
                // maxSizePercent(0.25) limits the memory cache to a quarter of the memory Coil
                // computes as available to the app.
                MemoryCache.Builder(
                    adapter.activity
                ).maxSizePercent(0.25).build()
            }
            diskCache { null }
        }

        // 在宿主页面的生命周期上登记图片加载器与线程池的观察者
        val host = findHostPage(adapter.recycler)
        // The observer receives both the loader and the thread pool it decodes on, since the pool
        // is created only here.
        host.lifecycle.addObserver(
            ImageLoaderDisposer(genLoader, threadPool)
        )

        return genLoader
    }
}
