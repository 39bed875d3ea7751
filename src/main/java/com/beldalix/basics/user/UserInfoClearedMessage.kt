/*
 * Supplies fixed log text stating that the UserInfo was cleared.
 */
package com.beldalix.basics.user

internal object UserInfoClearedMessage : () -> String {
    override fun invoke(): String {
        return "UserInfo cleared."
    }
}
