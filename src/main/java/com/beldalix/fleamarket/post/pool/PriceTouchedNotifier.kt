package com.beldalix.fleamarket.post.pool

/**
 * Handles the toolbar's price time reset.
 */
internal class PriceTouchedNotifier(
    private val pool: PoolPostModel,
) : () -> Unit {

    /**
     * Each call passes the current wall-clock milliseconds; nothing happens without a content
     * model.
     */
    override fun invoke() {
        pool.contentModel?.price?.value = System.currentTimeMillis()
    }
}
