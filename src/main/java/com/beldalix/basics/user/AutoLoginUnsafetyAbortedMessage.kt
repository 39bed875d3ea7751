/*
 * Exposes the fixed log text for an aborted unsafety auto-login.
 */
package com.beldalix.basics.user

internal val AutoLoginUnsafetyAbortedMessage = ::autoLoginUnsafetyAbortedMessage

private fun autoLoginUnsafetyAbortedMessage() = "User.autoLoginUnsafety aborted"
