/*
 * Builds a performAuth recheck log line with the auth key and the login code in a shared
 * reference.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.LoginStatus
import kotlin.jvm.internal.Ref

internal class PerformAuthLoginCodeRecheckMessage(private val currentLoginCode: Ref.ObjectRef<LoginStatus.LoggingIn?>, private val authKey: String) : () -> String {
    override fun invoke(): String {
        // element is read lazily, so the text reflects the reference's value at logging time and
        // prints null if it was cleared.
        return "User.performAuth, current login code: ${currentLoginCode.element}, auth key: $authKey"
    }
}
