/*
 * Decorates an InputStream to count the bytes it consumes and the time from first use to close,
 * then reports both to an optional callback on close. Single-byte reads, array reads and skips add
 * to a running count. available, mark, markSupported and reset pass straight to the wrapped
 * stream.
 */
package com.beldalix.basics

import java.io.InputStream

/**
 * 支持流读取大小和时间监控的 InputStream 装饰器
 *
 * @param inputStream 原始流
 * @param callback 流关闭时的回调，参数为：总读取字节数、读取过程耗时（毫秒）
 */
class MonitoringInputStream(
    private val inputStream: InputStream,
    private val callback: ((bytesRead: Long, duration: Long) -> Unit)?
) : InputStream() {

    private var bytesRead: Long = 0L
    /**
     * Lazy, so the clock starts on first access: the first read, or close itself if nothing was
     * read, which gives a duration near zero.
     */
    private val startTime by lazy { System.currentTimeMillis() }

    override fun read(): Int {
        startTime // 记录开始时间
        val result = inputStream.read()
        if (result != -1) {
            bytesRead++
        }
        return result
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        startTime // 记录开始时间
        val result = inputStream.read(b, off, len)
        if (result != -1) {
            bytesRead += result
        }
        return result
    }

    override fun close() {
        inputStream.close()
        // 流关闭时触发回调
        val duration = System.currentTimeMillis() - startTime
        // Reached only if the wrapped stream closed without throwing, and invoked again on every
        // further close call.
        callback?.invoke(bytesRead, duration)
    }

    // 以下方法直接代理到原始流
    override fun available(): Int = inputStream.available()
    override fun mark(readlimit: Int) = inputStream.mark(readlimit)
    override fun markSupported(): Boolean = inputStream.markSupported()
    override fun reset() = inputStream.reset()
    override fun skip(n: Long): Long {
        val skipped = inputStream.skip(n)
        // Skipped bytes count toward the total, while a zero or negative result leaves it
        // unchanged.
        if (skipped > 0) {
            bytesRead += skipped.toInt()
        }
        return skipped
    }
}
