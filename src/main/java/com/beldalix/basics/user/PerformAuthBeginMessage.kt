/*
 * Builds a log line with the auth channel and the keys currently held in authDeferredMap, joined
 * by commas.
 */
package com.beldalix.basics.user

internal class PerformAuthBeginMessage(private val channel: String, private val user: User) : () -> String {
    override fun invoke(): String {
        // The keys are read when the message is invoked, so keys added after construction also
        // appear.
        return "User.performAuth begin, channel:$channel current codes:${user.authDeferredMap.keys().toList().joinToString(",") { it!! }}"
    }
}
