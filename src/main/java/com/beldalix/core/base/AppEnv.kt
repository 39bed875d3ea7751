/*
 * Extension helpers on AppEnvironment. currentValue reads httpAiDomain for netEnv. observe maps
 * each change from lifecycleOwner and returns a lambda that removes the observer.
 */
package com.beldalix.core.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

fun AppEnvironment.currentValue(): String {
    return httpAiDomain.getValue(netEnv)
}

fun AppEnvironment.observe(owner: LifecycleOwner, mapper: (AppEnvironment, String?) -> String?, observer: Observer<String?>): () -> Unit {
    // The first mapped value only seeds the snapshot and is never delivered. If later results are
    // "a", "a", "b", observer gets one call, with "b".
    var snapshot: String? = mapper(this, null)
    val signObserver: (String) -> Unit = { _ ->
        mapper(this@observe, snapshot).also {
            if (it != snapshot) {
                snapshot = it
                observer.onChanged(snapshot)
            }
        }
    }
    val envObserver = Observer(signObserver)
    lifecycleOwner.observe(owner, envObserver)
    return { lifecycleOwner.removeObserver(envObserver) }
}
