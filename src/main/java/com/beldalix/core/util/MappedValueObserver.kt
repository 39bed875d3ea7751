/*
 * Maps each value and forwards a non-null result that differs from the last forwarded one, then
 * stores it.
 */
package com.beldalix.core.util

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class MappedValueObserver(
    private val mapper: (Any?) -> Any?,
    private val last: Ref.ObjectRef<Any?>,
    private val observer: Observer<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        mapper(value)?.takeIf { it != last.element }?.let {
            last.element = it
            observer.onChanged(it)
        }
    }
}
