/*
 * Callable that builds the log message announcing the latest applied user nick.
 */
package com.beldalix.basics

private class UserNickLogCallback(private val userNick: String) : () -> String {

    override fun invoke(): String {
        return "UserInfo changed, apply latest user nick: $userNick"
    }
}
