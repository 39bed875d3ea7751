/*
 * Extensions that pair LiveData observation with a way to stop observing, pass the previous value
 * along with the new one, filter updates through a comparator, or diff list values. Each extension
 * keeps its last-seen value in a local variable captured by the observer lambda, so that state
 * belongs to one registration.
 */
package com.beldalix.core.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Returns a closure that removes exactly the observer passed in, so the caller can stop observing
 * before the owner is destroyed.
 */
fun <T> LiveData<T>.cancelNeedObserve(owner: LifecycleOwner,observer: Observer<T>):()->Unit{
    observe(owner, observer)
    return { removeObserver(observer) }
}


fun <T> MutableLiveData<T>.cancelNeedObserveOpt(owner: LifecycleOwner, observerOpt: (last:T?,current:T)->Unit):()->Unit{
    // Seeded with the value at registration time. If a value is already set, LiveData's first
    // delivery therefore reports last equal to current.
    var tempData:T? = value
    val observer: (T) -> Unit = {
        observerOpt(tempData, it)
        tempData=it
    }
    observe(owner, observer)
    return { removeObserver(observer) }
}

fun <T> MutableLiveData<T>.compareObserve(owner: LifecycleOwner, changedComparator:(old:T?,current:T)->Boolean,observer: Observer<in T>){
    var temp = value
    val observerOpt: (T) -> Unit = { current ->
        if (changedComparator(temp, current)) {
            temp=current
            observer.onChanged(current)
        }
    }
    observe(owner, observerOpt)
    // The cancel handle is built but not handed back to the caller
    val cancel: () -> Unit = { removeObserver(observerOpt) }
}


fun <E> MainThreadMediator<*>.observeListChanges(
    owner: AppCompatActivity,
    sameComparator: (old: E, current: E) -> Boolean = { old, current -> old == current },
    observer: (current: List<E>, added: List<E>, removed: List<E>) -> Unit
) {
    // Starts as null, so the first emission reports every item as added and none as removed.
    var temp: List<E>? = null
    (this as LiveData<Any?>).cancelNeedObserve(owner, Observer { value ->
        @Suppress("UNCHECKED_CAST") val current = value as List<E>
        val last = temp.orEmpty()
        // Example: last [a, b] and current [b, c] give added [c] and removed [a]. Each filter
        // compares every item against every item of the other list.
        val added = current.filter { item -> last.none { sameComparator(it, item) } }
        val removed = last.filter { item -> current.none { sameComparator(item, it) } }
        temp = current
        observer(current, added, removed)
    })
}



/**
 * Writes only when the comparator returns true. Assigning value goes through setValue, which must
 * be called on the main thread.
 */
fun <T> MutableLiveData<T>.setValueIfChanged(newValue:T,changedComparator:(old:T?,current:T)->Boolean){
    if(changedComparator.invoke(value,newValue)){
        value=newValue
    }
}

fun <T> MutableLiveData<T>.updateIfChanged(newValue:T)=setValueIfChanged(newValue) { old, current -> old != current }
