/*
 * Formats the event's routeUrl with the error message; the event must be a WebRouteEvent or the
 * cast throws.
 */
package com.beldalix.boost.web

class ProcessEventRouteError(
    private val event: JSWorkerEvent,
    private val error: Throwable,
    ) : () -> String {
    override fun invoke(): String {
        return "routeUrl:" + (event as WebRouteEvent).routeUrl + " message:" + error.message
    }
}
