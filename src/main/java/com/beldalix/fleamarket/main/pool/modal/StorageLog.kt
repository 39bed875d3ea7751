/*
 * Builds a log line from a user operations object's data class string form when invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

internal class StorageLog(private val storage : FishPoolStarredEventH5Modal.UserOperations) : () -> String {
    override fun invoke(): String = "UserOperations: $storage"
}
