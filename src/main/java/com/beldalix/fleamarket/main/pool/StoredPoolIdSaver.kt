/*
 * Persists the given pool id under the model's storeName key.
 */
package com.beldalix.fleamarket.main.pool

class StoredPoolIdSaver(
    private val model: FishPoolModel,
    private val id: String,
) {
    suspend fun run() {
        model.store.save(model.storeName, id)
    }
}
