/*
 * Lazily builds log text that names the Google web login URL being used.
 */
package com.beldalix.fleamarket.login

internal class GoogleWebLoginUrlMessage(private val url: String) : () -> String {
  override fun invoke(): String {
        return "Using google web login url: " + url
      
    }

}
