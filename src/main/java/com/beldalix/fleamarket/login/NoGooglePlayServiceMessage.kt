/*
 * Fixed log text that GoogleLoginAction logs before it sends brand-matched devices to web sign in.
 */
package com.beldalix.fleamarket.login

internal object NoGooglePlayServiceMessage : () -> String {
  override fun invoke(): String {
                return "GooglePlayService is not available, performGoogleWebSignIn"
              
    }

}
