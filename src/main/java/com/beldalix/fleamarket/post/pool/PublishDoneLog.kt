/*
 * Builds the publish-done log line from the response's stringData serialised as JSON. A result
 * that isn't an MtopRsp makes the cast throw.
 */
package com.beldalix.fleamarket.post.pool

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

class PublishDoneLog(private val result: Sink): Function0<String> {
    override fun invoke(): String {
        return "publish done, rsp:" + JSON.toJSONString((result as MtopRsp).stringData)
    }
}
