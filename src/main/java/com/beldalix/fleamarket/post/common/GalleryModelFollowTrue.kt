/*
 * A predicate that returns true for every page, null included.
 */
package com.beldalix.fleamarket.post.common

object GalleryModelFollowTrue : Function1<Any?, Boolean> {
    override fun invoke(page: Any?): Boolean = true
}
