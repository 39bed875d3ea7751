package com.beldalix.boost.modular

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Lifecycle

class UnitViewLifecycleRegistry(private val view: UnitView) : () -> LifecycleRegistry {
    /**
     * Each call returns a new LifecycleRegistry for the view, already set to INITIALIZED.
     */
    override fun invoke(): LifecycleRegistry {
        val result = LifecycleRegistry(view)
        result.currentState = Lifecycle.State.INITIALIZED
        return result
    }
}
