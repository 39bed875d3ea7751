package com.beldalix.boost.multimedia.image.coil

import android.content.Context
import android.os.Build
import coil.ImageLoader
import coil.decode.BitmapFactoryDecoder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Coil 图片加载库的全局工厂类
 */
internal object Coil {

    /**
     * 应用级别的 Context，由 [initialize] 设置
     * 使用 lateinit 确保初始化后才能访问
     */
    lateinit var ctx: Context

    /**
     * 标记是否已注册 ComponentCallbacks
     */
    val initialized = AtomicBoolean(false)

    /**
     * 初始化 Coil 并注册系统内存监听回调
     *
     * @param ctx 应用上下文
     */
    fun initialize(ctx: Context) {
        // 存储应用级别的 Context 引用并注册内存监听
        this.ctx = ctx.applicationContext
        // compareAndSet registers the callbacks only once, even across repeated or concurrent
        // calls; ctx is still overwritten on every call.
        if (initialized.compareAndSet(false, true)) {
            ctx.registerComponentCallbacks(ComponentCallbacksImpl())
        }
    }

    /**
     * 协程调度器（延迟初始化）
     */
    val dispatcher = lazy(CoilDispatcherFactory)

    /**
     * 内存缓存系统（延迟初始化）
     */
    val memoryCache = lazy(CoilMemoryCacheFactory)

    /**
     * 磁盘缓存系统（延迟初始化）
     */
    val diskCache = lazy(CoilDiskCacheFactory)

    /**
     * OkHttp 客户端（由 Coil 使用）
     */
    val okHttpClient = lazy(CoilOkHttpClientFactory)

    /**
     * 全局共享的 ImageLoader 实例（延迟初始化）
     */
    val imageLoader = lazy(CoilLoaderFactory)


    /**
     * 创建新的 ImageLoader 实例（用于特定场景）
     *
     * @param name 加载器名称（用于日志标识）
     * @param configure 可选的配置回调
     * @return 新创建的 ImageLoader 实例
     */
    fun newLoader(
        name: String,
        configure: (ImageLoader.Builder.() -> Unit)?
    ): ImageLoader {
        // initialize must run first, or reading the lateinit ctx throws.
        val builder = ImageLoader.Builder(ctx)
        // The same shared dispatcher is passed to both setters.
        builder.fetcherDispatcher(dispatcher.value)
        builder.decoderDispatcher(dispatcher.value)
        builder.memoryCache(CoilGenLoaderMemoryCache)
        builder.diskCache(CoilGenLoaderDiskCache)
        // 使用自定义日志记录器将调试信息输出到 DebugLogger
        builder.logger(ImageLoaderLogger(name))

        // Interceptors, mappers, keyers and fetchers start empty; only decoders receive entries.
        builder.components {
            // API 28 and above registers one decoder; older versions register two instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
                add(BitmapFactoryDecoder.Factory())
            }
        }

        builder.eventListener(LoggingEventListener(name))

        // 使用共享的 OkHttp 客户端
        builder.okHttpClient(okHttpClient.value)

        // configure runs last, so it can override any setting made above.
        configure?.invoke(builder)
        return builder.build()
    }
}
