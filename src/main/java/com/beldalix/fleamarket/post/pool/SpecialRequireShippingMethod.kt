/*
 * An accept-all predicate passed to hub.find when resolving shippingModel.
 */
package com.beldalix.fleamarket.post.pool

object SpecialRequireShippingMethod : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean = true
}
