package com.beldalix.fleamarket.post.pool

/**
 * Passed to the sensitive-content alert; sets the model's confirmation flag, so the next post
 * goes out confirmed.
 */
internal class PoolPostModelAlertAction(private val model: PoolPostModel) : () -> Unit {
    override fun invoke() {
        model.confirmSensitiveContent = true
    }
}
