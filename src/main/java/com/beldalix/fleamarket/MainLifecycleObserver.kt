package com.beldalix.fleamarket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.beldalix.fleamarket.main.MainActivity
import kotlinx.coroutines.CompletableDeferred

/**
 * Mirrors the recorded MainActivity's lifecycle on [Forerunner]'s own; Forerunner outlives the
 * activity, so its lifecycle stops at CREATED.
 */
class MainLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        (Forerunner.lifecycle as LifecycleRegistry).currentState = maxOf(event.targetState, Lifecycle.State.CREATED)
        // A destroyed main screen no longer counts: the next one is recorded and completes a new scope.
        if (event == Lifecycle.Event.ON_DESTROY && Forerunner.mainActivity.compareAndSet(source as MainActivity, null)) {
            Forerunner.scope = CompletableDeferred()
        }
    }
}
