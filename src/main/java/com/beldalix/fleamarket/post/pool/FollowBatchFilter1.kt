package com.beldalix.fleamarket.post.pool

object FollowBatchFilter1: Function1<Any?, Boolean> {
    /**
     * Accepts every batch, including null, so no batch is dropped.
     */
    override fun invoke(batch: Any?) = true
}
