/*
 * Builds the start log line for an action only when invoked.
 */
package com.beldalix.boost.web.plugin

internal class ExecuteStartMessage(private val action: String, private val startTime: Long, private val params: String?) :
    () -> String {
    override fun invoke(): String = "execute action:$action<$startTime> params:$params"
}
