package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.PostViewModel

object FollowBatchFilterPostViewModel: Function1<Any?, Boolean> {
    /**
     * Takes the post units' models (the page's batch setup hands each its session and currency).
     */
    override fun invoke(batch: Any?) = batch is PostViewModel
}
