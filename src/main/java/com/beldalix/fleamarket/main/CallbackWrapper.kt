package com.beldalix.fleamarket.main

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to an [Observer]; two adapters are equal when they wrap the same function.
 */
class CallbackWrapper(val tag: Int, val function: (v: Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
         // Equality ignores tag and compares only the wrapped function, so a new wrapper around
         // the same lambda matches one already registered.
         return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Hashes only the function to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
