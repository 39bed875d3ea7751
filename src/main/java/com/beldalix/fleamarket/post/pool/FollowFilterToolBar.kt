/*
 * Filter predicate that accepts every item of any type, including null.
 */
package com.beldalix.fleamarket.post.pool

object FollowFilterToolBar: Function1<Any?, Boolean> {
    override fun invoke(item: Any?) = true
}
