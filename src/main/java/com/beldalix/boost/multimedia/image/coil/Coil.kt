package com.beldalix.boost.multimedia.image.coil

import android.content.Context
import android.os.Build
import coil.decode.C_2
import coil.decode.r_2
import coil.decode.t_2
import functions.ConsoleFunction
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
    val dispatcher = lazy(CoilDispatcher2)

    /**
     * 内存缓存系统（延迟初始化）
     */
    val memoryCache = lazy(CoilMemoryCache2)

    /**
     * 磁盘缓存系统（延迟初始化）
     */
    val diskCache = lazy(CoilDiskCache2)

    /**
     * OkHttp 客户端（由 Coil 使用）
     */
    val okHttpClient = lazy(CoilOkHttpClient2)

    /**
     * 全局共享的 ImageLoader 实例（延迟初始化）
     */
    val imageLoader = lazy(CoilLoader2)


    /**
     * 创建新的 ImageLoader 实例（用于特定场景）
     *
     * @param name 加载器名称（用于日志标识）
     * @param configure 可选的配置回调
     * @return 新创建的 ImageLoader 实例
     */
    fun newLoader(
        name: String,
        configure: (coil.f_2.() -> Unit)?
    ): coil.i_2 {
        // initialize must run first, or reading the lateinit ctx throws.
        val builder = coil.f_2(ctx)
        // The same shared dispatcher is passed to both setters.
        builder.c(dispatcher.value)
        builder.b(dispatcher.value)
        builder.c = lazy(CoilGenLoader1)
        builder.d = lazy(CoilGenLoader2)
        // 使用自定义日志记录器将调试信息输出到 DebugLogger
        builder.i = ImageLoaderLogger(name)

        // Interceptors, mappers, keyers and fetchers start empty; only decoders receive entries.
        val interceptors = mutableListOf<Any>()

        val mappers = mutableListOf<Any>()

        val keyers = mutableListOf<Any>()

        val fetchers = mutableListOf<Any>()

        val decoders = mutableListOf<Any>()

        // API 28 and above registers one decoder; older versions register two instead.
        if (Build.VERSION.SDK_INT >= 28) {
            decoders.add(t_2())
        } else {
            decoders.add(r_2())
            decoders.add(C_2())
        }

        builder.g = coil.b_2(
            androidx.camera.core.d_2.H(interceptors),
            androidx.camera.core.d_2.H(mappers),
            androidx.camera.core.d_2.H(keyers),
            androidx.camera.core.d_2.H(fetchers),
            androidx.camera.core.d_2.H(decoders)
        )

        builder.f = ConsoleFunction(LoggingEventListener(name), 18)

        // 使用共享的 OkHttp 客户端
        builder.e = lazyOf(okHttpClient.value)

        // configure runs last, so it can override any setting made above.
        configure?.invoke(builder)
        return builder.a()
    }
}
