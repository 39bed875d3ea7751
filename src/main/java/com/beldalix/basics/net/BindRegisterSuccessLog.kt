/*
 * Fixed log text for a successful registration, worded the same as the bind success text.
 */
package com.beldalix.basics.net

object BindRegisterSuccessLog : () -> String {
    override fun invoke() = "bind success"
}
