/*
 * Lazily formats an onData log line, decoding the payload as UTF-8 and printing an empty string
 * for a null payload.
 */
package com.beldalix.basics.net

import java.nio.charset.Charset

internal class DataMessage(
    private val userId: String?,
    private val dataId: String?,
    private val data: ByteArray?
) : Function0<String> {

    override operator fun invoke(): String {
        return "onData:${userId} dataId:${dataId} data:${data?.toString(Charset.forName("utf-8")) ?: ""}"
    }
}
