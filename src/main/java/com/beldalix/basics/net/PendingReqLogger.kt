/*
 * Lazily formats the log line for a request that joined an identical call already in flight.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.EventHandler

internal class PendingReqLogger(private val req: EventHandler, private val now: Long) : () -> String {
    override fun invoke(): String = "pending req:${req.let { it as MtopRequest2 }.apiName}<$now>"
}
