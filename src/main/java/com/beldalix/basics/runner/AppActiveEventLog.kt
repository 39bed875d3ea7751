/*
 * Builds a log message naming the given lifecycle event when invoked.
 */
package com.beldalix.basics.runner

import androidx.lifecycle.Lifecycle

internal class AppActiveEventLog(private val event: Lifecycle.Event):()->String{
    override fun invoke(): String {
        return "onEvent:$event"
    }
}
