/*
 * Wraps a Kotlin function as a LiveData Observer and passes each changed value straight to it.
 */
package com.beldalix.fleamarket.common.preview

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(
    private val kind: Int,
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Exposes the wrapped function so equals on another adapter can compare against it.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    /**
     * Hashing the same function keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
