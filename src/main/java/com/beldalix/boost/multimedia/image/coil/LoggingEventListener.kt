/*
 * Writes one debug log line for each Coil pipeline event of an image loader. Each line is tagged
 * with the loader name, the request data and the request's hash code, so lines from one loader and
 * request can be grouped. No state is kept: each callback only formats its tag and a fixed step
 * name.
 */
package com.beldalix.boost.multimedia.image.coil

import android.graphics.Bitmap
import coil.EventListener
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.Options
import coil.request.SuccessResult
import coil.size.Size
import com.beldalix.core.util.DebugLogger

class LoggingEventListener(val loaderName: String) : EventListener {
    override fun onCancel(request: ImageRequest) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.onCancel")
    }

    /**
     * The data source appended to the step name shows where the result came from, such as memory
     * cache, disk or network.
     */
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.onSuccess.${result.dataSource}")
    }

    /**
     * Coil reports onStart first, then the size, map, key, fetch, decode and transform pairs, and
     * ends with one of onSuccess, onError or onCancel; a memory cache hit skips fetch and decode.
     * Only this call passes true as logStep's third argument.
     */
    override fun onStart(request: ImageRequest) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.onStart", true)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.onError")
    }

    /**
     * The transform events fire only when the request has transformations.
     */
    override fun transformEnd(request: ImageRequest, output: Bitmap) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.transformEnd")
    }

    override fun mapEnd(request: ImageRequest, output: Any) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.mapEnd")
    }

    override fun decodeStart(request: ImageRequest, decoder: Decoder, options: Options) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.decodeStart")
    }

    override fun fetchStart(request: ImageRequest, fetcher: Fetcher, options: Options) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.fetchStart")
    }

    override fun mapStart(request: ImageRequest, input: Any) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.mapStart")
    }

    override fun resolveSizeStart(request: ImageRequest) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.resolveSizeStart")
    }

    /**
     * The output is the memory cache key, which may be null; it is not part of the log line.
     */
    override fun keyEnd(request: ImageRequest, output: String?) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.keyEnd")
    }

    override fun decodeEnd(request: ImageRequest, decoder: Decoder, options: Options, result: DecodeResult?) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.decodeEnd")
    }

    override fun transformStart(request: ImageRequest, input: Bitmap) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.transformStart")
    }

    override fun fetchEnd(request: ImageRequest, fetcher: Fetcher, options: Options, result: FetchResult?) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.fetchEnd")
    }

    override fun resolveSizeEnd(request: ImageRequest, size: Size) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.resolveSizeEnd")
    }

    override fun keyStart(request: ImageRequest, input: Any) {
        DebugLogger.logStep("ImageLoader[$loaderName]=>${request.data}<${request.hashCode()}>", "event.keyStart")
    }
}
