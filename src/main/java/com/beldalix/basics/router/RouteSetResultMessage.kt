/*
 * Builds the debug log text that announces a route result for an activity.
 */
package com.beldalix.basics.router

import android.app.Activity

internal class RouteSetResultMessage(private val act: Activity) : () -> String {
    override fun invoke() = "Route set result: $act"
}
