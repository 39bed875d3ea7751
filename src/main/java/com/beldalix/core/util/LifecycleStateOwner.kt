package com.beldalix.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Brings the registry to the requested state by sending each event in order from the start.
 */
class LifecycleStateOwner(state: Lifecycle.State) : LifecycleOwner {

    /**
     * Public, so callers can send further events after construction.
     */
    val registry = LifecycleRegistry(this)

    init {
        when (state) {
            // DESTROYED walks through every state, so the owner counts as having lived a full
            // cycle.
            Lifecycle.State.DESTROYED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }

            Lifecycle.State.CREATED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                // After handling ON_CREATE, we should stop here. The state will be CREATED.
            }

            Lifecycle.State.STARTED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                // After handling ON_START, we should stop here. The state will be STARTED.
            }

            Lifecycle.State.RESUMED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                // After handling ON_RESUME, we should stop here. The state will be RESUMED.
            }

            // The registry already starts here, so no event is sent.
            Lifecycle.State.INITIALIZED -> {
                //不处理
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = registry
}
