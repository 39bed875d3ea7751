/*
 * Wraps an HttpResponseData as a ResultBase, exposing it as payload.
 */
package com.beldalix.core.ibasics

import com.beldalix.basics.net.HttpResponseData

class ResponseWrapper(
    rsp: HttpResponseData
): ResultBase() {
    @JvmField
    val payload: HttpResponseData = rsp
}
