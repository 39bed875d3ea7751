/*
 * Invoking this object returns a function that starts each given block with async in the model's
 * scope and returns its Deferred.
 */
package com.beldalix.fleamarket

import com.beldalix.core.util.runner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

//闭包
class ScopeAsyncRunner(model: BaseScopeModel) :
    () -> (suspend CoroutineScope.() -> Any?) -> Deferred<Any?> {

    private val model = model

    override fun invoke(): (suspend CoroutineScope.() -> Any?) -> Deferred<Any?> {
        // Runs on Dispatchers.Default combined with runner.
        return { block ->
            model.scope.async(
                Dispatchers.Default + runner
            ) { block() }
        }
    }

}
