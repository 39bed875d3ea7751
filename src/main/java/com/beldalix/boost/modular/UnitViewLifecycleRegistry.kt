package com.beldalix.boost.modular

import androidx.lifecycle.G_2
import androidx.lifecycle.Lifecycle

class UnitViewLifecycleRegistry(private val view: UnitView) : () -> G_2 {
    /**
     * Each call returns a new G_2 for the view, already set to INITIALIZED.
     */
    override fun invoke(): G_2 {
        val result = G_2(view)
        result.h(Lifecycle.State.INITIALIZED)
        return result
    }
}
