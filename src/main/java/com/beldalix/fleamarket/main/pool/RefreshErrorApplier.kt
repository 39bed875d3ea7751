/*
 * Clears the refreshing flag and sets loadState from the failure's return code.
 */
package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope

class RefreshErrorApplier(
    private val model: TabLikeModel,
    private val retCode: String?,
    private val error: Throwable
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.refreshing.value = false
        // map the server return code to the page state shown to the user
        val next =
            if (retCode != null &&
                retCode == "ANDROID_SYS_NO_NETWORK"
            ) {
                // For example, retCode "ANDROID_SYS_NO_NETWORK" gives PoolMarkerTwo, and
                // "POOL_IN_LOCATION_NOT_EXIST" gives PoolMarkerEmpty below.
                PoolMarkerTwo()
            } else {
                if (retCode != null &&
                    retCode == "POOL_IN_LOCATION_NOT_EXIST"
                ) {
                    PoolMarkerEmpty()
                } else {
                    error.message
                    // Reached for a null retCode or any other code, such as after an error that is
                    // not an MtopResponseErrorException.
                    PoolMarkerThree()
                }
            }
        model.loadState.value = next
    }
}
