/*
 * Supplies Coil with an image for a content Uri, preferring a small platform thumbnail and falling
 * back to the full image stream. From API 29 it asks the ContentResolver for a 240x240 thumbnail;
 * below that only MediaStore mini thumbnails are tried, using the Uri's last path segment as the
 * numeric id. A thumbnail that is not recycled returns early as a sampled drawable. Otherwise one
 * of two stream helpers, tried in an order chosen by device brand, opens the data, which Coil then
 * decodes.
 */
package com.beldalix.boost.multimedia.image.coil

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import androidx.core.graphics.drawable.toDrawable
import coil.decode.ContentMetadata
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.openUriWithPath
import com.beldalix.core.util.openUriWithContentResolver
import okio.buffer
import okio.source
import java.util.Locale

/**
 * 自定义Fetcher拦截普通Fetcher处理流程
 */
class ContentUriFetcher(
    val data: Uri,
    val options: Options,
) : Fetcher {

    override suspend fun fetch(): FetchResult = data.run {
        val context = options.context
        val resolver = context.contentResolver
        DebugLogger.log("ImageLoader.IGFUriFetcher.start<${Thread.currentThread().id}>", false) {
            data.toString()
        }
        // 优先读取系统缩略图，读取失败或已回收时再读取原图
        val thumbnail = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Any exception here, such as a thumbnail that cannot be produced, is caught by
                // runCatching and becomes null.
                context.contentResolver.loadThumbnail(this, Size(240, 240), null)
            } else {
                if (this.scheme == ContentResolver.SCHEME_CONTENT) {
                    // A missing last segment returns null, and a non-numeric one throws in toLong,
                    // which runCatching also turns into null.
                    MediaStore.Images.Thumbnails.getThumbnail(
                        context.contentResolver, this.lastPathSegment?.toLong() ?: return@runCatching null, MediaStore.Images.Thumbnails.MINI_KIND, null
                    )
                } else {
                    null
                }
            }
        }.getOrNull()?.takeUnless { it.isRecycled }
        if (thumbnail != null) {
            // isSampled = true marks the bitmap as reduced in size rather than the full image.
            return DrawableResult(thumbnail.toDrawable(context.resources), isSampled = true, DataSource.DISK).apply {
                DebugLogger.log("ImageLoader.IGFUriFetcher.end.thumbnail<${Thread.currentThread().id}>", false) {
                    data.toString()
                }
            }
        }

        // HUAWEI/HONOR 机型优先走 openFileByUri，其它机型优先走 openUriStream，失败时互为兜底
        val isHuaweiOrHonor = Build.BRAND.lowercase(Locale.US).contains("huawei") ||
            Build.BRAND.lowercase(Locale.US).contains("honor")
        // Each helper yields null on failure, so the other serves as fallback; if both fail, error
        // throws and the request fails.
        val stream = if (isHuaweiOrHonor) {
            context.openUriWithPath(this) ?: context.openUriWithContentResolver(this)
        } else {
            context.openUriWithContentResolver(this) ?: context.openUriWithPath(this)
        } ?: error("failed open uri:$this")

        return SourceResult(
            source = ImageSource(stream.source().buffer(), context, ContentMetadata(this)),
            mimeType = resolver.getType(this),
            dataSource = DataSource.DISK,
        ).apply {
            DebugLogger.log("ImageLoader.IGFUriFetcher.end.origin<${Thread.currentThread().id}>", false) {
                data.toString()
            }
        }
    }
}
