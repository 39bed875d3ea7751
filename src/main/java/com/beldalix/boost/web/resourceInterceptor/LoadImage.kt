/*
 * Fetches image bytes within the timeout and pipes them to the reading side, then closes the
 * output so the reader reaches end of stream. A timeout, a dead loader or a write error is logged;
 * a live loader then writes cached bytes instead, and a dead one has its input side closed.
 */
package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.stringMd5
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun WebImageLoader.loadImage(): Any? = try {
    val bytes = withTimeoutOrNull(timeoutMillis) {
        fetchBytes()
    } ?: throw LoadErrorOrTimeout("LoadErrorOrTimeout")
    if (!isAlive) throw LoaderNotAlive("LoaderNotAlive")
    try {
        DebugLogger.logStep(
            tag = "WebImageLoader=>$url",
            step = "writeStart",
        ) { "urlMd5:${stringMd5(url)} writer count:${WebImageLoader.writerCounter.incrementAndGet()}" }
        // The finally keeps beginWrite and endWrite paired even if the write throws.
        LoaderKeeper.beginWrite(this)
        pipeOutput.write(bytes)
    } finally {
        LoaderKeeper.endWrite(this)
        DebugLogger.logStep(
            tag = "WebImageLoader=>$url",
            step = "writeEnd",
        ) { "urlMd5:${stringMd5(url)} writer count:${WebImageLoader.writerCounter.decrementAndGet()}" }
    }
    runCatching { pipeOutput.close() }
    Unit
} catch (throws: Throwable) {
    try {
        DebugLogger.logStep(
            tag = "WebImageLoader=>$url",
            step = "error",
        ) { throws.stackTraceToString() }
        // While still alive, fall back to cached bytes; otherwise close the reading side.
        if (isAlive) {
            WebImageLoader.readCachedBytes(context)?.let { runCatching { pipeOutput.write(it) } }
        } else runCatching { pipeInput.close() }
    } finally {
        // The output is closed on every failure path, and errors from closing are ignored.
        runCatching { pipeOutput.close() }
    }
}
