/*
 * Ends a refresh in the error state: loading is turned off and error is turned on.
 */
package com.beldalix.fleamarket.main.pool

class RefreshFailedState(
    private val model: FishPoolModel,
) {
    suspend fun run() {
        model.loadingFlag.value = false
        model.errorFlag.value = true
    }
}
