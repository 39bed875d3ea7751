package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class AddRefreshFlagRemover(
    private val model: FishPoolModel,
    private val flag: String,
    private val value: MutableLiveData<*>,
) : () -> Unit {
    /**
     * Removes this flag and stops refreshTime from following its LiveData.
     */
    override fun invoke() {
        model.refreshFlags.remove(flag)
        @Suppress("UNCHECKED_CAST")
        model.refreshTime.removeSource(value as LiveData<Any?>)
    }
}
