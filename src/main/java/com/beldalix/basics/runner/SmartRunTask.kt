/*
 * Wraps a SmartRunAble so it runs at most once, and callers share its outcome through a
 * CompletableDeferred. The state moves from 0 (not started) to 1 (running) to 2 (finished, with
 * success or failure).
 */
package com.beldalix.basics.runner

import android.content.Context
import android.os.SystemClock
import com.beldalix.core.ibasics.SmartRunAble
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicInteger

/**
 * 任务封装实体类
 */
internal class SmartRunTask<T>(context: Context, name: String?, runAble: SmartRunAble<T>) {
    
    val context: Context
    
    val taskName: String
    
    val deferred: CompletableDeferred<T>
    
    var runAble: SmartRunAble<T>?
    
    val state: AtomicInteger
    
    suspend fun run(): T {
        // A caller that loses the compare-and-set waits on the deferred and gets the same value or
        // the same exception.
        if (!state.compareAndSet(0, 1)) return deferred.await()
        val result = try {
            val task = runAble ?: throw Exception("should never happen")
            // A null result is turned into an exception, so the task fails.
            task.run(context) ?: throw Exception("should never happen")
        } catch (e: Throwable) {
            // The deferred fails before the rethrow, so callers already waiting also fail.
            deferred.completeExceptionally(e)
            state.set(2)
            throw e
        }
        // runAble is cleared only on success; after a failure it stays set.
        runAble = null
        deferred.complete(result)
        if (!state.compareAndSet(1, 2)) {
            throw Exception("should never happen")
        }
        return result
    }
    
    init {
        state = AtomicInteger(0)
        // A null name gives a name starting with "null-".
        taskName = "$name-${SystemClock.elapsedRealtimeNanos()}-${this.hashCode()}"
        this.context = context
        deferred = CompletableDeferred()
        this.runAble = runAble
    }
}
