package com.beldalix.fleamarket.post.pool

import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.ibasics.MtopRequestMethod

class PoolPostModelEditRequest(
    private val stringData: String?
) : (EventHandler) -> Unit {
    /**
     * Throws ClassCastException unless the handler is an MtopRequest2. Only apiName differs from
     * PoolPostModelPublishRequest.
     */
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            apiName = "mtop.idle.global.mtop.edit.item"
            apiVersion = "1.0"
            sessionId = stringData
            retryEnabled = true
            requestMethod = MtopRequestMethod.POST
        }
    }
}
