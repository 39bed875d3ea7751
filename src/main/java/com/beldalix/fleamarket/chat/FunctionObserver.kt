/*
 * Wraps a plain function as a LiveData Observer. Equality and hashCode follow the wrapped
 * function, so two wrappers around the same function count as one observer.
 */
package com.beldalix.fleamarket.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val kind: Int, val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // kind is not part of equality; only the wrapped functions are compared.
        return other is Observer<*> && other is FunctionAdapter &&
                function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
