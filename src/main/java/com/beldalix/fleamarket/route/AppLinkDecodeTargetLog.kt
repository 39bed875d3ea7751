/*
 * Lazily builds a log line naming the decoded client route destination, which prints as "null"
 * when absent.
 */
package com.beldalix.fleamarket.route

private class AppLinkDecodeTargetLog(
    private val clientRouteDestination: String?,
) : () -> String {
    override fun invoke(): String {
        return "decode target clientRouteDestination:$clientRouteDestination"
    }
}
