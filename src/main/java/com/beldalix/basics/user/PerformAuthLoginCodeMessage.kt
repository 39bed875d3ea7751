/*
 * Builds a performAuth log line with the auth key and the login code held in a shared reference.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.LoginStatus
import kotlin.jvm.internal.Ref

internal class PerformAuthLoginCodeMessage(private val currentLoginCode: Ref.ObjectRef<LoginStatus.LoggingIn?>, private val authKey: String) : () -> String {
    override fun invoke(): String {
        // element is read on each invocation, so any reassignment made through the same reference
        // before logging is what appears.
        return "User.performAuth, current login code: ${currentLoginCode.element}, auth key: $authKey"
    }
}
