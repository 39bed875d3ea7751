/*
 * Lazily supplies fixed log text saying that Google web sign in is forced.
 */
package com.beldalix.fleamarket.login

internal object ForcedGoogleWebSignInMessage : () -> String {
  override fun invoke(): String {
            return "forceUsingGoogleWebSignInChannel == true, performGoogleWebSignIn"
      
    }

}
