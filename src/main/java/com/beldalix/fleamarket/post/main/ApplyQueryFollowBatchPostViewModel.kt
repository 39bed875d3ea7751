package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.post.PostViewModel

/**
 * Takes the post units' models (the page's batch setup hands each its session and currency).
 */
object ApplyQueryFollowBatchPostViewModel : Function1<Any?, Boolean> {
    override operator fun invoke(p1: Any?): Boolean = p1 is PostViewModel
}
