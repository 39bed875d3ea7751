/*
 * Stamps refreshTime with the current wall-clock time on each call and ignores its Boolean
 * argument.
 */
package com.beldalix.fleamarket.main.pool

class AddRefreshTimeSetter(
    private val model: FishPoolModel,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        model.refreshTime.value = System.currentTimeMillis()
    }
}
