/*
 * Builds the log line reporting the result a login state check waited for.
 */
package com.beldalix.basics.user

import com.beldalix.core.ibasics.FailureBase

internal class LoginWaitFinishLog(private val rlt: FailureBase): () -> String {
    override fun invoke(): String ="User.loginWithStateCheck wait finish, rlt $rlt"
}
