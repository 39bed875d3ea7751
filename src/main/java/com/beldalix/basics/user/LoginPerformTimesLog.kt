/*
 * Builds the attempt-count log line, reading the shared counter only when invoked.
 */
package com.beldalix.basics.user

import kotlin.jvm.internal.Ref

internal class LoginPerformTimesLog(private val tryTimes: Ref.IntRef): () -> String {
    override fun invoke(): String = "User.uiLogin, perform times:${tryTimes.element}"
}
