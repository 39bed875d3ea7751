package com.beldalix.fleamarket

import com.beldalix.core.util.runner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Launches the block as a child of a new coroutine scope of the caller
class SubRunner(model: BaseScopeModel) :
    () -> suspend (suspend CoroutineScope.() -> Unit) -> Job {

    private val model = model
    override fun invoke(): suspend (suspend CoroutineScope.() -> Unit) -> Job {
        return { block ->
            model.javaClass
            // coroutineScope waits for the launched block, so the returned Job is already
            // complete, and a failure in the block is rethrown to the caller.
            coroutineScope {
                launch(
                    runner
                ) { block() }
            }
        }
    }

}
