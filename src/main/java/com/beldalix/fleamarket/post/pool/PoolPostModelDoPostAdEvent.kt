/*
 * Tags an ad-event map as coming from the pool, with the item id.
 */
package com.beldalix.fleamarket.post.pool

class PoolPostModelDoPostAdEvent(
    private val newItemId: Long?
) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(adEvent: MutableMap<String, Any?>) {
        // Kotlin's toString on a null id stores the text "null" rather than leaving the key out.
        adEvent["itemId"] = newItemId.toString()
        adEvent["from"] = "pool"
    }

}
