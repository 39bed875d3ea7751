package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.ibasics.MtopRequestMethod

/**
 * All fields may stay null except requestMethod, which throws if read before being set.
 */
class MtopRequest2 : EventHandler {
    var apiName: String? = null
    var apiVersion: String? = null
    var sessionId: String? = null
    /** The request's parameters as JSON text: the same value as sessionId, under the name other callers use. */
    var data: String? by this::sessionId
    var cacheKey: String? = null
    var cacheExpireMillis: Long? = null
    var needEcode: Boolean? = null
    var signRequired: Boolean? = null
    var connectTimeoutMillis: Long? = null
    lateinit var requestMethod: MtopRequestMethod

    /** Wraps the general answer handler (true: the answer was handled). */
    var responseHandler: (((Context, MtopRsp) -> Boolean) -> (Context, MtopRsp) -> Boolean)? = null
}
