package com.beldalix.boost.modular

import androidx.lifecycle.E_2

class UnitViewDetachObserver(
    private val owner: E_2,
    private val observer: UnitViewLifecycleObserver
) : () -> Unit {
    /**
     * Bound at construction to one owner and observer pair.
     */
    override fun invoke() {
        owner.lifecycle.c(observer)
    }
}
