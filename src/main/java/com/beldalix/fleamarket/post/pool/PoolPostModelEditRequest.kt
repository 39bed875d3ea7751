/*
 * Configures a given Mtop request in place to call the item-edit API as an encoded POST, using the
 * stored string as session id.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.MtopRequestMethod

class PoolPostModelEditRequest(
    private val stringData: String?
) : (MtopRequest2) -> Unit {
    /**
     * Only apiName differs from
     * PoolPostModelPublishRequest.
     */
    override fun invoke(mtopRequest: MtopRequest2) {
        mtopRequest.apply {
            apiName = "mtop.idle.global.mtop.edit.item"
            apiVersion = "1.0"
            // A null stringData passes straight through, leaving sessionId null.
            sessionId = stringData
            needEcode = true
            requestMethod = MtopRequestMethod.POST
        }
    }
}
