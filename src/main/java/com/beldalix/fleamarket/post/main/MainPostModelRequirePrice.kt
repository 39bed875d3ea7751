package com.beldalix.fleamarket.post.main

/** MainPostModel 中 require 的默认判定，总是通过。*/
object MainPostModelRequirePrice : (Any?) -> Boolean {
    /**
     * The value is never inspected, so null and every type return true.
     */
    override fun invoke(value: Any?): Boolean {
        return true
    }
}
