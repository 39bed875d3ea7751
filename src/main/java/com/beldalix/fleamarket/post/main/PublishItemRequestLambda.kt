/*
 * Sets up an MTOP request for the publish item API, version 1.0, sent as POST with needEcode on
 * and the given string placed in sessionId.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.MtopRequestMethod

internal class PublishItemRequestLambda(private val stringData: String) : (MtopRequest2) -> Unit {

    override fun invoke(mtopRequest: MtopRequest2) {
        mtopRequest.apiName = "mtop.idle.global.mtop.publish.item"
        mtopRequest.apiVersion = "1.0"
        mtopRequest.sessionId = stringData
        mtopRequest.needEcode = true
        mtopRequest.requestMethod = MtopRequestMethod.POST
    }
}
