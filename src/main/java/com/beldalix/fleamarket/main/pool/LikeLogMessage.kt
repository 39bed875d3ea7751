/*
 * Lazily builds log text from the response's string data, or "failed" when that is null.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class LikeLogMessage(private val result: Sink) : () -> String {
    override fun invoke(): String = (result as MtopRsp).stringData ?: "failed"
}
