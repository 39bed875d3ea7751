/*
 * Handle that, when invoked, removes the given observer from the owner's lifecycle.
 */
package com.beldalix.boost.modular

import androidx.lifecycle.LifecycleOwner

internal class UnitViewDetachObserver(
    private val owner: LifecycleOwner,
    private val observer: UnitViewLifecycleObserver
) : () -> Unit {
    override fun invoke() {
        owner.lifecycle.removeObserver(observer)
    }
}
