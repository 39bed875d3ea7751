/*
 * Relays an outer owner's pause, resume and destroy to a UnitView. Pause and resume toggle
 * view.resumed, which recomputes its lifecycle, and destroy marks the view DESTROYED.
 */
package com.beldalix.boost.modular

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class UnitViewLifecycleObserver(
    val view: UnitView,
    val owner: LifecycleOwner,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        view.lifecycle.currentState = Lifecycle.State.DESTROYED
        // Unregisters from the owner this observer was added to.
        this.owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        view.resumed = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        view.resumed = true
    }
}
