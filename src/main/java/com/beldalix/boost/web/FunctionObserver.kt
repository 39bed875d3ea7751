/*
 * Wraps a function as a LiveData Observer whose equality depends only on that function. Two
 * wrappers around the same function compare equal and hash alike, so a fresh wrapper can find and
 * remove one already registered.
 */
package com.beldalix.boost.web

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val kind: Int, @JvmField val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        this.function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Only objects that are both an Observer and a FunctionAdapter can be equal; kind is not
        // compared, so wrappers with different kinds but one function are equal.
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else {
            (function == other.getFunctionDelegate())
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

}
