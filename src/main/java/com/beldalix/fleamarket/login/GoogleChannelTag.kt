/*
 * Tags an ad event map with channel google, replacing any earlier channel value.
 */
package com.beldalix.fleamarket.login

internal object GoogleChannelTag : (MutableMap<String, String>) -> Unit {
  override fun invoke(adEvent: MutableMap<String, String>) {
        adEvent["channel"] = "google"
      
  }

}
