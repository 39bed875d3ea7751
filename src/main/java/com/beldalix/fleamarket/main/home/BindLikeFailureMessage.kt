/*
 * Supplies the log text for a collect response, falling back to "failed" when the response has no
 * string data.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

/**
 * 绑定点赞失败提示
 */
class BindLikeFailureMessage(private val sink: Sink) : () -> String {
    override fun invoke(): String {
        return (sink as MtopRsp).stringData ?: "failed"
    }
}
