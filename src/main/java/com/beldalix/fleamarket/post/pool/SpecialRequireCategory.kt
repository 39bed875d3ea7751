/*
 * An accept-all predicate passed to hub.find when resolving categoryModel.
 */
package com.beldalix.fleamarket.post.pool

object SpecialRequireCategory : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean = true
}
