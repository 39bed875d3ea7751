package com.beldalix.basics.net

import android.content.Context

/**
 * Invoking it removes this exact observer from AgooRegistrar.observers.
 */
class ObserveRemover(private val observer: (Context, String?, String?) -> Unit) : () -> Unit {
    override fun invoke() {
        AgooRegistrar.observers.remove(observer)
    }
}
