package com.beldalix.core.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Watches a property of the app environment: each time the environment posts a new state, prop is
 * read again, and action runs when its value differs from the last one (not for the value at the
 * start). The returned function stops watching; so does the owner's end.
 */
fun <T> observeState(
    observable: AppEnvironment,
    stateOwner: LifecycleOwner,
    prop: (AppEnvironment, String) -> T,
    action: (T) -> Unit,
): () -> Unit {
    val live = observable.lifecycleOwner
    var last = prop(observable, live.value ?: "")
    val observer = Observer<String> { state ->
        val now = prop(observable, state)
        if (now != last) {
            last = now
            action(now)
        }
    }
    live.observe(stateOwner, observer)
    return { live.removeObserver(observer) }
}

/** The same, with prop reading the posted state alone. */
fun <T> observeState(observable: AppEnvironment, stateOwner: LifecycleOwner, prop: (String) -> T, action: (T) -> Unit) =
    observeState(observable, stateOwner, { _, state -> prop(state) }, action)

@JvmName("observeEnvState")
fun <T> AppEnvironment.observeState(stateOwner: LifecycleOwner, prop: (AppEnvironment, String) -> T, action: (T) -> Unit) =
    observeState(this, stateOwner, prop, action)
