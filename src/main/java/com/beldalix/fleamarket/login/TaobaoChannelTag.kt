/*
 * Tags an ad event map with channel taobao, replacing any earlier channel value.
 */
package com.beldalix.fleamarket.login

internal object TaobaoChannelTag : (MutableMap<String, String>) -> Unit {
  override fun invoke(adEvent: MutableMap<String, String>) {
        adEvent["channel"] = "taobao"
      
  }

}
