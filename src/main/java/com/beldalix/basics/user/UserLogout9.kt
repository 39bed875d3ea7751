package com.beldalix.basics.user

/**
 * Fixed message with no captured state, kept as a singleton.
 */
internal object UserLogout9 : () -> String {
    override fun invoke(): String {
        return "UserInfo cleared."
    }
}
