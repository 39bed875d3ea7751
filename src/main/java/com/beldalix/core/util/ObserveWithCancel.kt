package com.beldalix.core.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Observes while the owner lives; the returned function stops the observer earlier. */
fun <T> LiveData<T>.observeWithCancel(owner: LifecycleOwner, action: Observer<in T>): () -> Unit {
    observe(owner, action)
    return { removeObserver(action) }
}
