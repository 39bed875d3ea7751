/*
 * Configures an MTOP request that fetches a user profile, setting the API name and version,
 * enabling needEcode, and passing the target user id as JSON.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class UserProfileRequest(private val currentUserId: String) : (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        // The handler must be an MtopRequest2; any other EventHandler throws ClassCastException
        // here.
        mtopRequest as MtopRequest2
        mtopRequest.apiName = "mtop.idle.global.uic.wireless.user.profile.get"
        mtopRequest.apiVersion = "1.0"
        mtopRequest.needEcode = true
        // The id is wrapped in a one-entry map before it is serialized, so for the id "42"
        // sessionId becomes {"targetUserId":"42"}.
        mtopRequest.sessionId = JSON.toJSONString(mapOf("targetUserId" to currentUserId))
    }
}
