package com.beldalix.core.util

import androidx.lifecycle.MutableLiveData
import com.beldalix.fleamarket.main.home.UserSession

/**
 * Ignores values the comparator calls equal to the current one; lastValue holds the value each
 * accepted write replaced.
 */
class CompareLiveData : MutableLiveData<Any?> {

    @Volatile
    var lastValue: Any? = null

    val comparator: (Any?, Any?) -> Boolean

    /**
     * Seeds with flag and compares by equals.
     */
    constructor(flag: UserSession) : super(flag) {
        this.comparator = { old, current -> old == current }
    }

    constructor(comparator: (Any?, Any?) -> Boolean) : super() {
        this.comparator = comparator
    }

    override fun setValue(v: Any?) {
        val same = comparator(value, v)
        if (!same) {
            lastValue = value
            super.setValue(v)
        }
    }

    override fun postValue(o: Any?) {
        synchronized(this) {
            val same = comparator(value, o)
            if (!same) {
                lastValue = value
                super.postValue(o)
            }
        }
    }

    /**
     * Like setValue, must run on the main thread.
     */
    fun setValueIfChanged(v: Any?) {
        val same = comparator(value, v)
        if (!same) {
            lastValue = value
            super.setValue(v)
        }
    }
}
