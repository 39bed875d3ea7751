/*
 * Builds a configurator that sets a request to the session refresh API at version 1.0 and puts the
 * cached sid and auto-login token in its body as JSON.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal val AutoLoginUnsafetyTimeoutRequest = ::autoLoginUnsafetyTimeoutRequest

/**
 * The handler must be an MtopRequest2, because any other EventHandler makes the cast throw
 * ClassCastException before any field is set.
 */
private fun autoLoginUnsafetyTimeoutRequest(
    cachedLoginInfo: LoginInfoImpl,
): (EventHandler) -> Unit =
    { mtopRequest ->
        (mtopRequest as MtopRequest2).apiName = "mtop.idle.global.session.wireless.session.refresh"
        mtopRequest.apiVersion = "1.0"
        mtopRequest.data = JSON.toJSONString(mapOf(
            "sid" to cachedLoginInfo.sessionId,
            "autoLoginToken" to cachedLoginInfo.autoLoginToken,
        ))
    }
