/*
 * A MutableLiveData that keeps other LiveData sources, each paired with a VersionedObserver in
 * sources. It observes all of them forever while it has active observers and removes those
 * observers when it goes inactive. Adding and removing sources must happen on the main thread, and
 * a newly added source is observed at once.
 */
package com.beldalix.core.util

import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class MainThreadMediator<T> : MutableLiveData<T> {

    val sources = SafeIterableMap<LiveData<*>, VersionedObserver>()

    constructor(value: T) : super(value) {}

    constructor() : super() {}

    override fun onActive() {
        for ((_, value) in sources) {
            value.source.observeForever(value)
        }
    }

    override fun onInactive() {
        for ((_, value) in sources) {
            value.source.removeObserver(value)
        }
    }

    fun <S> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        EasyThread.assertMainThread("must invoke on main thread")
        val next = VersionedObserver(source as LiveData<Any?>, onChanged as Observer<Any?>)
        val previous = sources.putIfAbsent(source, next)
        // Re-adding a source with the same observer instance does nothing. A different observer
        // throws, and the stored entry stays the first one.
        if (previous != null && previous.observer !== onChanged) {
            throw IllegalArgumentException("This source was already added with the different observer")
        }
        if (previous != null) {
            return
        }
        source.observeForever(next)
    }

    fun <S> addSourceIfAbsent(source: MutableLiveData<S>, onChanged: Observer<in S>) {
        EasyThread.assertMainThread("must invoke on main thread")
        val next = VersionedObserver(source as MutableLiveData<Any?>, onChanged as Observer<Any?>)
        val previous = sources.putIfAbsent(source, next)
        // Unlike addSource, a repeat call with a different observer is silently ignored.
        if (previous == null) {
            source.observeForever(next)
        }
    }

    fun removeSource(toRemote: LiveData<*>) {
        EasyThread.assertMainThread("must invoke on main thread")
        val observer = sources.remove(toRemote)
        if (observer != null) {
            observer.source.removeObserver(observer)
        }
    }
}
