/*
 * Fills a tracking map with the API name and the response's string data, using empty strings for
 * nulls.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler

internal class UtLogRequestSetter(private val req: EventHandler, private val rsp: MtopRsp) :
    (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        utLog["api"] =
            req.let { it as MtopRequest2 }.apiName.orEmpty()
        utLog["data"] = rsp.stringData.orEmpty()
    }
}
