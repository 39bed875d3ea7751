/*
 * Invoking this object returns a function that launches each block in the model's scope on the
 * main dispatcher.
 */
package com.beldalix.fleamarket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//UI
class ScopeUIRunner(model: BaseScopeModel) :
    () -> (suspend CoroutineScope.() -> Unit) -> Job {
    private val model = model
    override fun invoke(): (suspend CoroutineScope.() -> Unit) -> Job {
        // Only Dispatchers.Main is set here, with no runner element added.
        return { block ->
            model.scope.launch(
                Dispatchers.Main
            ) { block() }
        }
    }

}
