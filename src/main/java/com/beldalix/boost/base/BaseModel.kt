package com.beldalix.boost.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldalix.core.ibasics.Availability
import com.beldalix.core.util.runner
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

open class BaseModel : ViewModel(), Availability {
    /**
     * Long-lived coroutine scope bound to the ViewModel lifecycle (the shared viewModelScope).
     */
    val scope: CoroutineScope = viewModelScope

    /** Scoped runner on the default dispatcher. */
    val scopeRunner: Lazy<(suspend CoroutineScope.() -> Unit) -> Job> = lazy {
        fun(block: suspend CoroutineScope.() -> Unit): Job = scopeRun(block)
    }

    /**
     * Each access returns the same function instance held by scopeRunner.
     */
    val getScopeRunner: (suspend CoroutineScope.() -> Unit) -> Job
        get() = scopeRunner.value

    /** Scoped runner on the UI dispatcher. */
    protected val scopeUIRunner: Lazy<(suspend CoroutineScope.() -> Unit) -> Job> = lazy {
        fun(block: suspend CoroutineScope.() -> Unit): Job {
            return scopeRunOnUI(block)
        }
    }

    /** Helper to launch background work within a new child scope. */
    protected val subRunner: Lazy<suspend (suspend CoroutineScope.() -> Unit) -> Job> =
        lazy<suspend (suspend CoroutineScope.() -> Unit) -> Job> {
            { block ->
                coroutineScope { launch(runner) { block() } }
            }
        }

    /** Scoped async executor on the default dispatcher. */
    protected val scopeAsyncRunner: Lazy<(suspend CoroutineScope.() -> Any?) -> Deferred<Any?>> = lazy {
        fun(block: suspend CoroutineScope.() -> Any?): Deferred<Any?> {
            val scope = this@BaseModel.scope
            // In a context sum the right-hand elements win, so anything in runner
            // overrides a matching key in Default.
            val context = Dispatchers.Default + runner
            return scope.async(context) { block() }
        }
    }

    /** Scoped async executor on the UI dispatcher. */
    protected val scopeUIAsyncRunner: Lazy<(suspend CoroutineScope.() -> Any?) -> Deferred<Any?>> = lazy {
        fun(block: suspend CoroutineScope.() -> Any?): Deferred<Any?> {
            val scope = this@BaseModel.scope
            val context = Dispatchers.Main
            return scope.async(context) { block() }
        }
    }

    /** One-time guard: [prepareOnlyOnce] runs its block at most once. */
    private val prepared = AtomicBoolean(false)

    protected fun prepareOnlyOnce(block: suspend () -> Unit) {
        // Only the first caller flips the flag and launches; later or concurrent calls drop their
        // block, and a failed block is never retried.
        if (prepared.compareAndSet(false, true)) {
            // Runs on viewModelScope's own dispatcher, not Default.
            scope.launch { block() }
        }
    }

    /** Keyed tags map. */
    override val tags: MutableMap<Any, Any> = mutableMapOf()

    /**
     * Never reassigned, so isAvailable always reports true.
     */
    private val active: Boolean = true

    override fun isAvailable(): Boolean {
        return active
    }

    /**
     * Nothing to release here: viewModelScope is cancelled by the framework on clear, which
     * cancels every job launched by these runners.
     */
    override fun onCleared() {
    }

    fun scopeRun(block: suspend CoroutineScope.() -> Unit): Job {
        val context = Dispatchers.Default + runner
        return scope.launch(context = context) { block() }
    }

    fun scopeRunOnUI(block: suspend CoroutineScope.() -> Unit): Job {
        val context = Dispatchers.Main
        return scope.launch(context = context) { block() }
    }

    /** The names the models call; their blocks touch views, so both run on the UI dispatcher. */
    fun runInScope(task: suspend CoroutineScope.() -> Unit): Job = scopeRunOnUI(task)

    fun runOnUI(task: suspend CoroutineScope.() -> Unit): Job = scopeRunOnUI(task)
}
