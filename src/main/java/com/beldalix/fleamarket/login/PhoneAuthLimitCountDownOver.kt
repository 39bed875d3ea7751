/*
 * Ends the phone-code cooldown by setting cooldownSeconds to -1.
 */
package com.beldalix.fleamarket.login

internal suspend fun LoginModel.phoneAuthLimitCountDownOver() {
    cooldownSeconds.value = -1
}
