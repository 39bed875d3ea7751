/*
 * Fills in an outgoing request for the user-info exchange with the API name, the version and a
 * JSON sessionId that holds the channel and payload keys.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class ExchangeUserInfoRequest(private val channel: String, private val signInInfo: String) :
    (EventHandler) -> Unit {

    companion object {
        const val API_NAME = "mtop.idle.global.uic.wireless.login"
        const val API_VERSION = "1.0"
    }


    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            apiName = API_NAME
            apiVersion = API_VERSION
            sessionId = JSON.toJSONString(mapOf("channel" to channel, "payload" to signInInfo))
        }
    }

}
