package com.beldalix.fleamarket.main.pool.modal

/**
 * No-op callback for user operations.
 */
internal object NoOpUserOperationsCallback : (UserOperations) -> Unit {
    /**
     * Default listener that discards the session outcome when nobody needs it.
     */
    override fun invoke(operations: UserOperations) {
        // No-op
    }
}
