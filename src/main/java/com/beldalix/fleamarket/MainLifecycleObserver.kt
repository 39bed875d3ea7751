package com.beldalix.fleamarket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Mirrors the first MainActivity's lifecycle on [Forerunner]'s own; Forerunner outlives the
 * activity, so its lifecycle stops at CREATED.
 */
class MainLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        (Forerunner.lifecycle as LifecycleRegistry).currentState = maxOf(event.targetState, Lifecycle.State.CREATED)
    }
}
