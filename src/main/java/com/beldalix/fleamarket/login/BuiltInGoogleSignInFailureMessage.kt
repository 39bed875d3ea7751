/*
 * Lazily builds the log text for a failed built-in Google sign in, followed by the throwable's
 * message (or "null" when it has none).
 */
package com.beldalix.fleamarket.login

internal class BuiltInGoogleSignInFailureMessage(private val e: Throwable) : () -> String {
  override fun invoke(): String {
                return "Failed to process system built-in google sign in flow, fallback to web sign in flow. " + e.message
              
    }

}
