package com.beldalix.fleamarket.post.common

// Default filter that accepts every candidate
object SuggestPriceRequireFilter : (Any?) -> Boolean {
    /**
     * Used with find for PriceModel; null input also yields true.
     */
    override fun invoke(any: Any?): Boolean {
        return true
    }
}
