/*
 * Exposes the fixed unsafety auto-login start log text as a function reference.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetyStartMessage = ::autoLoginUnsafetyStartMessage

private fun autoLoginUnsafetyStartMessage() = "User.autoLoginUnsafety start"
