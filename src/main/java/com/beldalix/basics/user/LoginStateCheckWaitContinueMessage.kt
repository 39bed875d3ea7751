/*
 * Builds a log line with the user's login status, read from loginStatusRef at invocation time, not
 * at construction.
 */
package com.beldalix.basics.user

internal class LoginStateCheckWaitContinueMessage(private val user: User) : () -> String {
    override fun invoke(): String {
        return "User.loginWithStateCheck wait continue, at ${user.loginStatusRef.get()}"
    }
}
