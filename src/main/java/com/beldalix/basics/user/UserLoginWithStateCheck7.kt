package com.beldalix.basics.user

import kotlinx.coroutines.n_2

internal class UserLoginWithStateCheck7(private val deferred: n_2) : () -> String {
    override fun invoke(): String {
        // Uses the deferred's toString as it stands when invoke runs.
        return "User.loginWithStateCheck complete on deferred:$deferred"
    }
}
