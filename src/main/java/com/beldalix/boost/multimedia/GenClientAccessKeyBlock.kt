/*
 * Configures a request for a temporary storage credential: the handler is cast to MtopRequest2,
 * the API fields are set, and bucket, endpoint, region and bizCode go into sessionId as JSON.
 */
package com.beldalix.boost.multimedia

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

/** Fills the mtop request that issues a temporary storage credential. */
internal class GenClientAccessKeyBlock(
    private val bucket: String,
    private val endpoint: String,
    private val region: String,
    private val bizCode: String
) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            apiName = "mtop.idle.global.media.upload.issue.temporal.credential"
            apiVersion = "1.0"
            needEcode = true
            // The storage map is encoded to a string before nesting, so it arrives as an escaped
            // string value; the qualified bucket reads this block's property rather than any
            // same-named member of the apply receiver.
            sessionId = JSON.toJSONString(
                mapOf(
                    "storage" to JSON.toJSONString(
                        mapOf(
                            "bucket" to this@GenClientAccessKeyBlock.bucket,
                            "endpoint" to endpoint,
                            "region" to region
                        )
                    ),
                    "bizCode" to bizCode
                )
            )
        }
    }
}
