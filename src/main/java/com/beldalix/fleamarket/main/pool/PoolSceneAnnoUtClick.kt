/*
 * Adds the current pool's id and name to the given utClick map, skipping each value that is null.
 */
package com.beldalix.fleamarket.main.pool

class PoolSceneAnnoUtClick(
    private val model: PoolSceneModel
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // Overwrites any existing poolId entry.
        model.headData.value?.poolId?.let {
            utClick["poolId"] = it
        }
        model.headData.value?.name?.let {
            utClick["poolName"] = it
        }
    }
}
