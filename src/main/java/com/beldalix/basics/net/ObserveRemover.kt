package com.beldalix.basics.net

import android.content.Context

/**
 * Invoking it removes this exact observer from Agoo.observers.
 */
class ObserveRemover(private val observer: (Context, String?, String?) -> Unit) : () -> Unit {
    override fun invoke() {
        Agoo.observers.remove(observer)
    }
}
