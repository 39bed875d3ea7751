/*
 * Exposes the fixed auto-login timeout log text as a function reference.
 */
package com.beldalix.basics.user

internal val AutoLoginTimeoutMessage = ::autoLoginTimeoutMessage

private fun autoLoginTimeoutMessage() = "User.autoLogin, timeout"
