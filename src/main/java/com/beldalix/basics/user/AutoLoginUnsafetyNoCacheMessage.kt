/*
 * Exposes the fixed unsafety auto-login no-cache log text as a function reference.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetyNoCacheMessage = ::autoLoginUnsafetyNoCacheMessage

private fun autoLoginUnsafetyNoCacheMessage() = "User.autoLoginUnsafety no cache"
