package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.ibasics.MtopRequestMethod

/**
 * All fields may stay null except requestMethod, which throws if read before being set.
 */
class MtopRequest2 : EventHandler {
    var apiName: String? = null
    var apiVersion: String? = null
    var sessionId: String? = null
    var deviceToken: String? = null
    var timeoutMillis: Long? = null
    var retryEnabled: Boolean? = null
    var signRequired: Boolean? = null
    var expireTime: Long? = null
    lateinit var requestMethod: MtopRequestMethod

    var responseHandler: ((MtopResponse) -> Unit)? = null
}
