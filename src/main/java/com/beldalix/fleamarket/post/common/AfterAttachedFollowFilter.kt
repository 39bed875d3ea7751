package com.beldalix.fleamarket.post.common

// Default filter that accepts every candidate
object AfterAttachedFollowFilter : (Any?) -> Boolean {
    /**
     * Null input also yields true; nothing is filtered out.
     */
    override fun invoke(any: Any?): Boolean {
        return true
    }
}
