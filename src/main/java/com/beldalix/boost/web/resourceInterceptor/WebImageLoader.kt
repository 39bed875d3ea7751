/*
 * Loads one image for a web view and streams its bytes through an in-memory pipe that a consumer
 * reads via inputStream. Construction launches a coroutine on a shared IO scope. That coroutine
 * chooses a source by URL prefix, gets the bytes and writes them into the pipe within fifteen
 * seconds. Coil's target callbacks also complete resultSink with the drawable or null. destroy
 * releases the job, sink and pipe once, and is triggered at start when the web view lifecycle is
 * already destroyed.
 */
package com.beldalix.boost.web.resourceInterceptor

import android.content.ContentUris
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.image.coil.ContentUriFetcherFactory
import com.beldalix.boost.multimedia.image.toPngBytes
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import app.util.compressBitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import coil.target.Target
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal class WebImageLoader(
    private val ctx: Context,
    internal val webView: IGFCoreWebView,
    internal val url: String,
    block: (ImageRequest.Builder) -> Unit = {},
) : Target {

    companion object {
        val requestCounter = AtomicLong(0)
        val byteCounter = AtomicLong(0)
        val loader = lazy { GlobalImageLoaderFactory() }
        @Volatile var dispatcher = CompletableDeferred<ImageLoader>()
        val initialized = AtomicBoolean(false)
        val scope by lazy {
            ContextScope(Dispatchers.IO)
        }
        val activeLoader = AtomicReference<ByteArray?>(null)

        /**
         * Accepts both http and https URLs, since only the prefix is checked.
         */
        fun checkUrl(url: String): Boolean = url.startsWith("http")

        /**
         * Returns the single loader shared by all instances, built on first use.
         */
        suspend fun getLoader(context: Context): ImageLoader = loader.value
    }

    private val timeoutMillis = 15_000L

    private val requestConfigurer: (ImageRequest.Builder) -> Unit = block

    var job: Job? = null

    internal val resultSink = CompletableDeferred<android.graphics.drawable.Drawable?>()
    // The writer blocks once 64 KiB sit unread, so a consumer must drain inputStream while larger
    // images are written.
    private val pipeInput = PipedInputStream(64 * 1024)
    private val pipeOutput = PipedOutputStream(pipeInput)
    val inputStream by lazy { pipeInput }
    private val destroyed = AtomicBoolean(false)
    val isAlive: Boolean
        get() = webView.lifecycle.currentState != Lifecycle.State.DESTROYED

    init {
        DebugLogger.assertTrue(checkUrl(url)) { "Unsupported URL: $url" }
        DebugLogger.logStep("WebImageLoader=>$url", "start", true) { "" }
        // use closes pipeOutput after writing, which ends the reader's stream. A null fetch writes
        // nothing, so the reader sees an empty stream.
        val load: suspend () -> Unit = {
            pipeOutput.use { out ->
                fetchBytes()?.let { out.write(it) }
            }
        }
        val observe: () -> Unit = {
            if (!isAlive) destroy()
        }
        scope.launch {
            // The job is kept so destroy can cancel this coroutine.
            job = coroutineContext[Job]
            // The lifecycle is checked once at launch, and a destroyed view cancels the job before
            // loading starts.
            observe()
            withTimeout(timeoutMillis) {
                load()
            }
        }
    }

    suspend fun fetchBytes(): ByteArray? {
        // Local media is resolved by id, bundled images by drawable name, anything else is loaded by URL.
        return try {
            when {
                url.startsWith("https://beldalix/local/media/image/") -> {
                    val uri = runCatching {
                        // For example, ".../image/42.jpg" gives lastPathSegment "42.jpg" and id
                        // "42". A non-numeric id makes toLong throw, which runCatching turns into
                        // a null uri.
                        val id = Uri.parse(url).lastPathSegment?.split(".")?.get(0) ?: return@runCatching null
                        // Cached media matching the id wins; otherwise a MediaStore images content
                        // URI is built from the id.
                        EasyMedia.cachedMedia.find { it.id.toString() == id }?.uri
                            ?: ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong())
                    }.getOrNull()
                    val request = ImageRequest.Builder(ctx).apply {
                        // Thumbnail URLs also match the outer prefix and only add a fetcher
                        // factory for Uri data.
                        if(url.startsWith("https://beldalix/local/media/image/thumbnail/")) {
                            fetcherFactory(
                                ContentUriFetcherFactory(),
                                Uri::class.java
                            )
                        }

                        data(uri)
                        // The caller's configurer runs after data is set, so it can override
                        // request options.
                        requestConfigurer(this)
                        target(this@WebImageLoader)
                    }.build()
                    val imageLoader = getLoader(ctx)
                    // Only a successful BitmapDrawable yields bytes; errors or other drawable
                    // types give null.
                    val drawable = (imageLoader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable
                    drawable?.bitmap?.let { compressBitmap(url, it) }
                }

                url.startsWith("https://beldalix/local/resource/image/") -> {
                    runCatching {
                        val name = Uri.parse(url).lastPathSegment?.split(".")?.get(0) ?: return@runCatching null
                        // For example, ".../resource/image/Logo.png" looks up drawable "logo";
                        // getIdentifier returns 0 when no such drawable exists, giving null.
                        val resId = ctx.resources.getIdentifier(name.lowercase(), "drawable", ctx.packageName)

                        val bitmap = (if (resId != 0) {
                            ContextCompat.getDrawable(ctx, resId)
                        } else null) as? BitmapDrawable
                        bitmap?.bitmap?.toPngBytes()
                    }.getOrNull()
                }

                else -> {
                    val imageLoader = getLoader(ctx)
                    val request = ImageRequest.Builder(ctx).apply {
                        data(url)
                        requestConfigurer(this)
                        target(this@WebImageLoader)
                    }.build()
                    val drawable = (imageLoader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable
                    drawable?.bitmap?.let { compressBitmap(url, it) }
                }
            }
        } catch (e: Throwable) {
            // Any failure in any branch makes the fetch return null, so the pipe is closed with no
            // data.
            null
        }
    }

    override fun onSuccess(result: android.graphics.drawable.Drawable) {
        // Has no effect if destroy already completed the sink with null.
        resultSink.complete(result)
    }

    override fun onError(error: android.graphics.drawable.Drawable?) {
        resultSink.complete(null)
    }

    fun destroy() {
        // Only the first call releases the job, the pending result and the pipe.
        if (!destroyed.compareAndSet(false, true)) return
        DebugLogger.logStep("WebImageLoader=>$url", "destroy") {
            """|job_active:${job?.isActive}
            """.trimMargin()
        }
        // Each release runs separately, so one failing step does not skip the rest.
        runCatching { job?.cancel() }
        runCatching { resultSink.complete(null) }
        runCatching { pipeOutput.close() }
        runCatching { pipeInput.close() }
    }

}
