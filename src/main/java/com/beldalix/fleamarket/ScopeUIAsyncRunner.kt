package com.beldalix.fleamarket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

//UI
class ScopeUIAsyncRunner(model: BaseScopeModel) :
    () -> (suspend CoroutineScope.() -> Any?) -> Deferred<Any?> {

    private val model = model
    override fun invoke(): (suspend CoroutineScope.() -> Any?) -> Deferred<Any?> {
        // Unlike ScopeAsyncRunner, this runs on Dispatchers.Main without runner;
        // read the result through the Deferred.
        return { block ->
            model.scope.async(
                Dispatchers.Main
            ) { block() }
        }
    }

}
