/*
 * Assembles the avatar ImageLoader from shared pieces held by AvatarConfig. One dispatcher serves
 * both fetching and decoding. The memory and disk caches are passed through supplier objects, so
 * the loader receives AvatarConfig's instances. Logging and the global-avatar event listener are
 * attached, and AvatarConfig.appContext must be set before invoke.
 */
package com.beldalix.boost.multimedia.image

import android.os.Build
import coil.ImageLoader
import coil.decode.BitmapFactoryDecoder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.beldalix.boost.multimedia.image.coil.LoggingEventListener

internal object AvatarLoader : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        return ImageLoader.Builder(AvatarConfig.appContext).apply {
            fetcherDispatcher(AvatarConfig.dispatcher.value)
            decoderDispatcher(AvatarConfig.dispatcher.value)
            memoryCache(AvatarGenLoaderMemory)
            diskCache(AvatarGenLoaderDisk)
            logger(ImageLoaderLogger()) // 设置自定义日志记录器
            eventListener(LoggingEventListener("global-avatar"))
            components {
                // On API 28 and above, ImageDecoderDecoder handles every format, animated ones
                // included. Older devices fall back to GifDecoder for GIFs and
                // BitmapFactoryDecoder for everything else.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                    add(BitmapFactoryDecoder.Factory())
                }
            }
            // Network calls go through AvatarConfig.okHttpClient, so its timeouts and interceptors
            // apply.
            callFactory(AvatarConfig.okHttpClient.value)
        }.build()
    }
}
