package com.beldalix.basics.user

/**
 * Constant text for the failed outcome; stateless singleton.
 */
internal object UserPerformAuth53 : () -> String {
    override fun invoke(): String {
        return "User.performAuth failed"
    }
}
