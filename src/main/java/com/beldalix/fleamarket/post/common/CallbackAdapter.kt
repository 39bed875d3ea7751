/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it. Equality and hash
 * follow the wrapped function, so two adapters around one function compare equal.
 */
package com.beldalix.fleamarket.post.common

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackAdapter<T>(val kind: Int, val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
