package com.beldalix.boost.web.resourceInterceptor

import com.beldalix.core.util.DebugLogger
import java.io.InputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * Stream handed to the WebView that reads from the loader's pipe while the loader is alive,
 * registering each read with the LoaderKeeper.
 */
class LoadInputStream(val loader: WebImageLoader) : InputStream() {

    /**
     * Shared by every stream. readSequence numbers each read so its start and end log lines can be
     * paired. readerCount logs how many reads are in progress across all loaders.
     */
    companion object {
        val readerCount = AtomicLong(0)
        val readSequence=AtomicLong(0)
    }

    /**
     * Closing closes only the loader's pipe, after LoaderKeeper.check() has run. The loader itself
     * is not destroyed here.
     */
    override fun close(){
        LoaderKeeper.check()
        loader.pipeInput.close()
        DebugLogger.logStep("WebImageLoader=>${loader.url}","close"){
            "ctx:${loader.context::class.simpleName} readerCount:${readerCount.get()}"
        }
    }

    /**
     * Retrieves the next byte of data from the input stream.
     *
     * @return The next byte of data, or -1 if the end of the stream is reached or the loader is not alive.
     */
    override fun read(): Int {
        // A loader that is no longer alive reads as end of stream, not as an error, so the WebView
        // just sees the content end.
        if(!loader.isAlive) return -1


        // The number is taken before the try, so the start and end log lines of one read share it.
        val seq= readSequence.incrementAndGet()
        return try {
            DebugLogger.logStep("WebImageLoader=>${loader.url}","readStart($seq)"){
                "ctx:${loader.context::class.simpleName} readerCount:${readerCount.incrementAndGet()}"
            }
            // Each acquire is paired with the release in finally. A pipe read that throws
            // therefore cannot leave the loader counted as being read.
            LoaderKeeper.acquire(loader)
            loader.pipeInput.read()
        } finally {
            LoaderKeeper.release(loader)
            DebugLogger.logStep("WebImageLoader=>${loader.url}","readEnd($seq)"){
                "ctx:${loader.context::class.simpleName} readerCount:${readerCount.decrementAndGet()}"
            }
        }
    }

    /**
     * Read some bytes from the stream. Number of bytes read will be smaller
     * than or equal to the size of the byte array `buffer`.
     *
     * @param buffer A buffer used to read the content.
     * @return Number of bytes read. `-1` indicates that the end of the content stream has been reached
     * or that the loader is not alive.
     */
    override fun read(buffer: ByteArray): Int {
        // Same acquire/release pairing as read(); returns the pipe's byte count unchanged.
        if(!loader.isAlive) return -1


        val seq= readSequence.incrementAndGet()
        return try {
            DebugLogger.logStep("WebImageLoader=>${loader.url}","readStart($seq)"){
                "ctx:${loader.context::class.simpleName} readerCount:${readerCount.incrementAndGet()}"
            }
            LoaderKeeper.acquire(loader)
            loader.pipeInput.read(buffer)
        } finally {
            LoaderKeeper.release(loader)
            DebugLogger.logStep("WebImageLoader=>${loader.url}","readEnd($seq)"){
                "ctx:${loader.context::class.simpleName} readerCount:${readerCount.decrementAndGet()}"
            }
        }
    }

    /**
     * Reads at most `length` bytes from this stream and stores
     * them in the byte array `buffer` starting at `offset`.
     *
     * @param buffer the byte array in which to store the bytes read.
     * @param offset the initial position in `buffer` to store the bytes
     * read from this stream.
     * @param length the maximum number of bytes to store in `buffer`.
     * @return the number of bytes actually read or -1 if the end of the
     * stream has been reached or the loader is not alive.
     */
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // Same guard and pairing as the other reads; offset and length are passed straight to the
        // pipe.
        if(!loader.isAlive) return -1

        val seq= readSequence.incrementAndGet()
        return try {
            DebugLogger.logStep("WebImageLoader=>${loader.url}","readStart($seq)"){
                "ctx:${loader.context::class.simpleName} readerCount:${readerCount.incrementAndGet()}"
            }
            LoaderKeeper.acquire(loader)
            loader.pipeInput.read(buffer, offset, length)
        } finally {
            LoaderKeeper.release(loader)
            DebugLogger.logStep("WebImageLoader=>${loader.url}","readEnd($seq)"){
                "ctx:${loader.context::class.simpleName} readerCount:${readerCount.decrementAndGet()}"
            }
        }
    }

}
