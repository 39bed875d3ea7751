/*
 * Builds a log line naming the deferred that loginWithStateCheck completed, using the deferred's
 * own toString each time it is invoked.
 */
package com.beldalix.basics.user

import kotlinx.coroutines.CompletableDeferred

internal class LoginStateCheckDeferredCompleteMessage(private val deferred: CompletableDeferred<*>) : () -> String {
    override fun invoke(): String {
        return "User.loginWithStateCheck complete on deferred:$deferred"
    }
}
