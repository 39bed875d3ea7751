/*
 * Invoking this object returns a function that passes each block to the model's launchScope and
 * returns its Job.
 */
package com.beldalix.fleamarket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

//闭包
class ScopeRunner(model: BaseScopeModel) :
    () -> (suspend CoroutineScope.() -> Unit) -> Job {
    private val model = model
    override fun invoke(): (suspend CoroutineScope.() -> Unit) -> Job {
        return { model.launchScope(it) }
    }

}
