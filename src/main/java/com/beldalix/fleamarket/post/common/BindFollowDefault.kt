/*
 * A predicate that accepts any value, null included, by always returning true.
 */
package com.beldalix.fleamarket.post.common

object BindFollowDefault : Function1<Any?, Boolean> {
    override fun invoke(p: Any?): Boolean {
        return true
    }
}
