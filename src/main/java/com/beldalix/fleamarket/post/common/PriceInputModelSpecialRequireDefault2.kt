/*
 * Second requirement check for the special option; it returns true for any model.
 */
package com.beldalix.fleamarket.post.common

object PriceInputModelSpecialRequireDefault2 : (IPriceInputModel) -> Boolean {
    override fun invoke(model: IPriceInputModel) = true
}
