/*
 * Holds a price with optional bounds; any field may be null.
 */
package com.beldalix.fleamarket.post.common

data class SuggestPrice(
    val price: Long?,
    val minPrice: Long?,
    val maxPrice: Long?,
)
