/*
 * Lazily builds a log line with the original, nullable, client route destination.
 */
package com.beldalix.fleamarket.route

private class AppLinkOriginTargetLog(
    private val clientRouteDestination: String?,
) : () -> String {
    override fun invoke(): String {
        return "origin target clientRouteDestination:$clientRouteDestination"
    }
}
