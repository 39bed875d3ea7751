/*
 * Runs one task through withTimeStrict, passing the runner's environment, the runnable's string
 * form as a label, and 36_000 as the limit.
 */
package com.beldalix.basics.runner

import com.beldalix.core.util.withTimeStrict

internal class CheckTaskTimeoutAction(
    private val runner: SmartRunner,
    private val task: SmartRunTask<*>
) {

    suspend fun run() {
        withTimeStrict(runner.env, task.runAble.toString(), 36_000L) {
            task.run()
        }
    }
}
