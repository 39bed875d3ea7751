/*
 * Prepares each media thumbnail request. Uri data goes through ContentUriFetcherFactory, and
 * failures show the preloading drawable. In debug environments, an ImageRequestListener for this
 * holder and media is also attached.
 */
package com.beldalix.boost.multimedia.selector

import android.net.Uri
import coil.request.ImageRequest
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.image.bindCancelableListener
import com.beldalix.boost.multimedia.image.coil.ContentUriFetcherFactory

/**
 * 预配置 Coil 图片请求的 Uri fetcher 与图片资源，调试环境下另外登记可取消的监听。
 */
internal class MediaImageRequestSetup(
    private val adapter: MediaGalleryAdapter,
    private val holder: MediaViewHolder,
    private val mediaInfo: MediaInfo
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadMini: ImageRequest.Builder) {
        // Registering the factory for Uri::class.java makes Coil use it for Uri data on this
        // request.
        loadMini.fetcherFactory(
            ContentUriFetcherFactory(),
            Uri::class.java
        )
        loadMini.error(R.drawable.preloading)
        if (appEnv(adapter.activity).isDebug) {
            // The handle returned by bindCancelableListener is kept in holder.disposables, so the
            // holder can cancel the listener later.
            holder.disposables.add(
                loadMini.bindCancelableListener(ImageRequestListener(holder, mediaInfo))
            )
        }
    }
}
