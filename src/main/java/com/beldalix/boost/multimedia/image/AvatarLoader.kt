package com.beldalix.boost.multimedia.image

import android.os.Build
import coil.ImageLoader
import coil.decode.C_2
import coil.decode.r_2
import coil.decode.t_2
import com.beldalix.boost.multimedia.image.coil.LoggingEventListener

internal object AvatarLoader : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        return ImageLoader.Builder(Avatar.ctx).apply {
            c(Avatar.dispatcher.value)
            b(Avatar.dispatcher.value)
            memoryCache(AvatarGenLoaderMemory)
            diskCache(AvatarGenLoaderDisk)
            logger(ImageLoaderLogger()) // 设置自定义日志记录器
            eventListener(LoggingEventListener("global-avatar"))
            components {
                // Android P (API 28) and later add one component; older versions add two others
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(t_2())
                } else {
                    add(r_2())
                    add(C_2())
                }
            }
            // Network calls go through Avatar.okHttpClient, so its timeouts and interceptors
            // apply.
            callFactory(Avatar.okHttpClient.value)
        }.build()
    }
}
