/*
 * Lazily formats the error-response log line, decoding the raw body bytes as UTF-8 and measuring
 * cost when the line is built.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler
import java.nio.charset.Charset
import mtopsdk.mtop.domain.MtopResponse

internal class ErrorLogger(private val req: EventHandler, private val timestamp: Long, private val response: MtopResponse?) : () -> String {
    /**
     * A null response or null body prints data:null instead of failing.
     */
    override fun invoke(): String = "<<<<<<|onError:${req.let { it as MtopRequest2 }.apiName}<$timestamp> cost:${System.currentTimeMillis() - timestamp}, data:${response?.bytedata?.let { String(it, Charset.forName("utf-8")) }}"
}
