package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.MutableLiveData

class AddRefreshFlagRemover(
    private val model: FishPoolModel,
    private val flag: String,
    private val value: MutableLiveData<*>,
) : () -> Unit {
    /**
     * Removes this flag, then passes the value captured at construction to refreshTime.p.
     */
    override fun invoke() {
        model.refreshFlags.remove(flag)
        model.refreshTime.postValue(value)
    }
}
