/*
 * Each invoke builds a new IO-dispatched scope. Its SupervisorJob keeps one failing child from
 * cancelling the others.
 */
package com.beldalix.core.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object LogcatManagerScope : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
