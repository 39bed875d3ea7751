/*
 * Coordinates suspend work per key so concurrent callers share one run. The first caller to switch
 * a key's state from Idle to Working runs the work. Others suspend on that key's
 * CompletableDeferred until the work finishes. The result is stored as the key's state and
 * returned to later callers until resetState clears the key.
 */
package com.beldalix.boost.multimedia

import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

internal class StateWorker {
    /**
     * One state holder per key, created as Idle on first lookup.
     */
    private val states = ConcurrentHashMap<String, AtomicReference<WorkState>>()
    // Completed with the final state once the running work finishes
    private val mutexes = ConcurrentHashMap<String, CompletableDeferred<WorkState>>()

    suspend fun workWithState(key: String, work: suspend () -> WorkState) : WorkState {
        while (true) {
            val state = getStateRef(key).get() ?: continue
            when (state) {
                WorkState.Idle -> {
                    val ref = getStateRef(key)
                    var isWorking = false
                    while (true) {
                        // Spins until this caller wins the swap or another caller has changed the
                        // state; a losing caller re-reads the state in the outer loop.
                        isWorking = ref.compareAndSet(WorkState.Idle, WorkState.Working)
                        if (isWorking || ref.get() != WorkState.Idle)
                            break
                    }
                    if (isWorking) {
                        val result = try {
                            work()
                        } catch (e: Throwable) {
                            // Dropping the deferred before going back to Idle gives a retry a
                            // fresh one, while callers already waiting receive this exception.
                            val mutex = mutexes.remove(key)
                            getStateRef(key).set(WorkState.Idle)
                            mutex?.completeExceptionally(e)
                            throw e
                        }
                        getStateRef(key).set(result)
                        getMutex(key).complete(result)
                        return result
                    }
                }
                WorkState.Working -> {
                    return getMutex(key).await()
                }
                else -> {
                    // Any other state is a finished result, returned without running the work.
                    return state
                }
            }
        }
    }

    suspend fun resetState(key: String) {
        while (true) {
            val state = getStateRef(key).get() ?: break
            if (state == WorkState.Working) {
                // Waits for the running work, then checks the state again.
                getMutex(key).join()
            } else {
                break
            }
        }
        states.remove(key)
        mutexes.remove(key)
    }

    /**
     * Locking makes concurrent callers for one name share a single instance.
     */
    fun getStateRef(name: String) = synchronized(states) {
        states[name] ?: AtomicReference<WorkState>(WorkState.Idle).apply { states[name] = this }
    }
    fun getMutex(name: String) = synchronized(mutexes) {
        mutexes[name] ?: CompletableDeferred<WorkState>().apply { mutexes[name] = this }
    }
}
