/*
 * Starts the idle engine for a runner. In overseas environments it first waits up to 15000 ms for
 * appBootCompleted and logs which outcome happened. It then registers a main-looper idle handler
 * that launches one runIdleTasks pass on the runner's scope each time the main thread goes idle.
 */
package com.beldalix.basics.runner

import android.os.Looper
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class IdleRunEngineStartAction(
    private val runner: SmartRunner,
    private val engine: IdleRunEngine
){
    suspend fun run() {
        if (runner.env.isOverseas) {
            val rlt = withTimeoutOrNull(15000L) {
                runner.appBootCompleted.await()
            }
            // A timeout only logs; the idle handler is registered either way.
            if (rlt == null ) { // 超时了
                DebugLogger.log("SmartRunner", false) { "app boot timeout" }
            }
            else { DebugLogger.log("SmartRunner", false) { "RunEngine ready" } }
        }
        Looper.getMainLooper().queue.addIdleHandler {
            runner.scope.launch(Dispatchers.Default) {
                engine.runIdleTasks()
            }
            true // 等下次空闲时继续触发
        }
    }
}
