package com.beldalix.basics.user

/**
 * Fixed log text with no captured state, so one shared instance suffices.
 */
internal object UserLoginWithStateCheck2 : () -> String {
    override fun invoke(): String = "force refresh login status"
}
