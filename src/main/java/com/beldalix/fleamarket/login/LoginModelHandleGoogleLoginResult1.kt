package com.beldalix.fleamarket.login

/**
 * Tags the login event map with the Google channel.
 */
internal object LoginModelHandleGoogleLoginResult1 : (MutableMap<String, String>) -> Unit {
  override fun invoke(adEvent: MutableMap<String, String>) {
        adEvent["channel"] = "google"
      
  }

}
