/*
 * Marks the post model's transition as pending on every invocation.
 */
package com.beldalix.fleamarket.post.pool

class TransitionPendingSetter(private val model: PoolPostModel): Function0<Unit> {
    override fun invoke() { model.isTransitionPending = true }
}
