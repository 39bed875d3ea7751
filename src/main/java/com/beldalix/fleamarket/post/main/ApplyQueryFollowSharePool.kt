/*
 * Accepts every argument, null included, because it always returns true.
 */
package com.beldalix.fleamarket.post.main

object ApplyQueryFollowSharePool : Function1<Any?, Boolean> {
    override operator fun invoke(p1: Any?): Boolean = true
}
