/*
 * Passes each value to the wrapped observer only when the comparator accepts the previous and new
 * pair.
 */
package com.beldalix.core.util

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class ChangedValueObserver(
    private val changedComparator: (Any?, Any?) -> Boolean,
    private val last: Ref.ObjectRef<Any?>,
    private val observer: Observer<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (changedComparator(last.element, value)) observer.onChanged(value)
        // Stored even when the observer was skipped.
        last.element = value
    }
}
