package com.beldalix.core.util

import androidx.lifecycle.MutableLiveData

/**
 * Ignores values the comparator calls equal to the current one; lastValue holds the value each
 * accepted write replaced.
 */
class CompareLiveData<T> : MutableLiveData<T> {

    @Volatile
    var lastValue: T? = null

    val comparator: (T?, T?) -> Boolean

    /**
     * Seeds with flag and compares by equals.
     */
    constructor(flag: T) : super(flag) {
        this.comparator = { old, current -> old == current }
    }

    constructor(comparator: (T?, T?) -> Boolean) : super() {
        this.comparator = comparator
    }

    override fun setValue(v: T) {
        val same = comparator(value, v)
        if (!same) {
            lastValue = value
            super.setValue(v)
        }
    }

    override fun postValue(o: T) {
        // The posted value reaches setValue on the main thread, which compares it with the value
        // current then; a value still pending is not yet in value.
        super.postValue(o)
    }

    /**
     * Like setValue, must run on the main thread.
     */
    fun setValueIfChanged(v: T) {
        val same = comparator(value, v)
        if (!same) {
            lastValue = value
            super.setValue(v)
        }
    }
}
