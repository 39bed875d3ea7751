package com.beldalix.basics.user

/**
 * Constant success text; no state, so a single shared object.
 */
internal object UserPerformAuth51 : () -> String {
    override fun invoke(): String {
        return "User.performAuth success"
    }
}
