package com.beldalix.basics.runner

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Internal engine that manages special behaviors for tasks running in idle or
 * delayed states.
 */
class IdleRunEngine(val runner: SmartRunner) {

    init {
        // Starts the engine's own coroutine on the runner's scope as soon as the engine is built.
        runner.scope.launch(Dispatchers.IO) { IdleRunEngineStartAction(runner, this@IdleRunEngine).run() }
    }

    /**
     * Triggers pending idle tasks if the system is truly idle and UI is not
     * blocked.
     */
    fun runIdleTasks() {
        // Acts only when the main looper has no pending messages, the UI is not Processing, and at
        // least one task waits. Otherwise the call does nothing.
        if (Looper.getMainLooper().queue.isIdle && runner.uiState != UIState.Processing
            && runner.idlePending.isNotEmpty()) {
            // Copy and clear happen together under the scope lock. Tasks added later stay queued
            // for the next idle check.
            val tasksToRun = synchronized(runner.scope) {
                // toSet drops equal tasks that were stored under different keys.
                runner.idlePending.values.toSet().also { runner.idlePending.clear() }
            }
            // Each task gets its own coroutine, launched after the lock is released.
            for (task in tasksToRun) {
                runner.scope.launch { CheckTaskTimeoutAction(runner, task).run() }
            }
        }
    }
}
