package com.beldalix.basics.user

/**
 * Constant message supplier; it holds no state, hence a singleton object.
 */
internal object UserLoginWithStateCheck3 : () -> String {
    override fun invoke(): String = "User.loginWithStateCheck set LoggingIn and start"
}
