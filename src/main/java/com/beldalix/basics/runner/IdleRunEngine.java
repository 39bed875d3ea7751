package com.beldalix.basics.runner;

import android.os.Looper;

import coroutines.CoroutineLauncher;

import com.beldalix.core.util.ContextScope;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.O_2;

/**
 * Internal engine that manages special behaviors for tasks running in idle or
 * delayed states.
 */
public final class IdleRunEngine {
    public final SmartRunner runner;

    public IdleRunEngine(SmartRunner runner) {
        this.runner = runner;
        // Starts the engine's own coroutine on the runner's scope as soon as the engine is built.
        CoroutineLauncher.launch(runner.scope, O_2.a, null, new SmartRunner$IdleRunEngine$4(runner, this, null), 2);
    }

    /**
     * Triggers pending idle tasks if the system is truly idle and UI is not
     * blocked.
     */
    public final void runIdleTasks() {
        // Acts only when the main looper has no pending messages, the UI is not Processing, and at
        // least one task waits. Otherwise the call does nothing.
        if (Looper.getMainLooper().getQueue().isIdle() && runner.uiState != UIState.Processing
                && !runner.idlePending.isEmpty()) {
            ContextScope lock = runner.scope;
            SmartRunner owner = runner;
            Iterable tasksToRun;
            // Copy and clear happen together under the scope lock. Tasks added later stay queued
            // for the next idle check.
            synchronized (lock) {
                // toSet drops equal tasks that were stored under different keys.
                tasksToRun = CollectionsKt.toSet((Iterable) owner.idlePending.values());
                owner.idlePending.clear();
            }
            SmartRunner schedule = runner;
            // Each task gets its own coroutine, launched after the lock is released.
            for (SmartRunTask task : (Iterable<SmartRunTask>) tasksToRun) {
                CoroutineLauncher.launch(schedule.scope, null, null, new SmartRunner$IdleRunEngine$check$2$1(schedule,
                        task, null), 3);
            }
        }
    }
}
