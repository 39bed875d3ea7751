package com.beldalix.basics.user

/**
 * Stateless supplier; the text is the same on every call.
 */
internal object UserLogout2 : () -> String {
    override fun invoke(): String {
        return "Begin logout user"
    }
}
