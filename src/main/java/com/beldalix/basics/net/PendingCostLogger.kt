/*
 * Lazily formats the log line for a response served from a pending identical call, with its
 * elapsed cost.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler

internal class PendingCostLogger(private val req: EventHandler, private val now: Long, private val pending: PendingCall) : () -> String {
    /**
     * The pending call's callback must already be set when this runs; a null callback throws from
     * the non-null assertion.
     */
    override fun invoke(): String = "pending rsp:${req.let { it as MtopRequest2 }.apiName}<$now>, cost=${System.currentTimeMillis() - now} data:${pending.callback!!.stringData}"
}
