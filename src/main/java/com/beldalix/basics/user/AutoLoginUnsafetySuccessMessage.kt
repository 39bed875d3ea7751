/*
 * Exposes the fixed unsafety auto-login success log text as a function reference.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetySuccessMessage = ::autoLoginUnsafetySuccessMessage

private fun autoLoginUnsafetySuccessMessage() = "User.autoLoginUnsafety success"
