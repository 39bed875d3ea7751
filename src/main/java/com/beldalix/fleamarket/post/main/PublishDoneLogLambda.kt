/*
 * Builds the publish-done log text from the response's stringData, serialized again as JSON.
 */
package com.beldalix.fleamarket.post.main

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.Sink

internal class PublishDoneLogLambda(private val result: Sink) : () -> String {

    /**
     * Any Sink that is not an MtopRsp throws ClassCastException here.
     */
    override fun invoke() = "publish done, rsp:${JSON.toJSONString((result as MtopRsp).stringData)}"
}
