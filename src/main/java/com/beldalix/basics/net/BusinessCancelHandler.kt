package com.beldalix.basics.net

import mtopsdk.mtop.intf.MtopBuilder

/**
 * Ignores the cause; any completion, null or not, cancels the request.
 */
internal class BusinessCancelHandler(private val business: MtopBuilder) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        business.cancelRequest()
    }
}
