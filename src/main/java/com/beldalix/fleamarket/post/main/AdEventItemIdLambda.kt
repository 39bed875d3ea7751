/*
 * Tags an ad-event map with the new item id and a fixed "main" source value.
 */
package com.beldalix.fleamarket.post.main

internal class AdEventItemIdLambda(private val newItemId: Long?) : (MutableMap<String, String>) -> Unit {

    override fun invoke(adEvent: MutableMap<String, String>) {
        adEvent["itemId"] = "$newItemId"
        adEvent["from"] = "main"
    }
}
