/*
 * Fills a tracking map for a response taken from a pending identical call with the API name and
 * the callback's data.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler

internal class UtLogPendingSetter(private val req: EventHandler, private val pending: PendingCall) :
    (MutableMap<String, String>) -> Unit {
    override fun invoke(utLog: MutableMap<String, String>) {
        utLog["api"] =
            req.let { it as MtopRequest2 }.apiName.orEmpty()
        // A null callback or null data stores an empty string.
        utLog["data"] =
            pending.callback?.stringData.orEmpty()
    }
}
