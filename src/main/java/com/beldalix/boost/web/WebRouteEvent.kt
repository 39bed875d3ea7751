/*
 * Serializable navigation event with a route id and URL; routeId is also passed to JSWorkerEvent.
 */
package com.beldalix.boost.web

import com.beldalix.core.base.Navigation
import java.io.Serializable

class WebRouteEvent(
    val routeId: String,
    val routeUrl: String,
) : JSWorkerEvent(routeId), Serializable, Navigation
