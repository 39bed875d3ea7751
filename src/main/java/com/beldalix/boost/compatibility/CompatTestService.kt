/*
 * Runs one compatibility case, named by its class, inside this service, either for a bound client
 * through the ICompatTest binder or for a start intent that also names a result broadcast action.
 * Both paths go through execTest, which creates the case by reflection and calls its caseTest
 * member, giving false on any failure or a non-Boolean result. Work runs in a main-thread scope;
 * the started path broadcasts the result to this package and then stops the service.
 */
package com.beldalix.boost.compatibility

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.beldalix.boost.ICompatTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.createInstance

class CompatTestService : Service() {

    private val scope = CoroutineScope(Dispatchers.Main)

    // Instantiates the test case class and calls its suspend "caseTest" member with this service.
    private suspend fun execTest(testClazz: String): Boolean {
        Log.e("CompatTest", "execTest:$testClazz")
        return runCatching {
            val clz = Class.forName(testClazz).kotlin
            val inst = clz.createInstance()
            // The !! throws when no member is named caseTest, and runCatching turns that into
            // false.
            val func = clz.members.firstOrNull { it.name == "caseTest" }!!
            (func.callSuspend(inst, this) as? Boolean) == true

        }.onFailure {
            Log.e("CompatTest", "execTest:$testClazz exception:\n${it.stackTraceToString()}")
        }.getOrElse { false }
    }

    override fun onBind(intent: Intent?): IBinder {
        return object : ICompatTest.Stub() {
            override fun runCase(caseClz: String): Boolean {
                val deferred = scope.async { execTest(caseClz) }
                // The binder call blocks its calling thread until the main-scope job finishes.
                return runBlocking { deferred.await() }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val testCase = intent?.getStringExtra("_key_test_case_")
        val testResultAction = intent?.getStringExtra("_key_result_action_")
        // Without both non-empty extras nothing runs, but START_STICKY is still returned.
        if (testCase != null && testCase.isNotEmpty() && testResultAction != null && testResultAction.isNotEmpty()) {
            scope.launch {
                val result = scope.async { execTest(testCase) }.await()
                Intent(testResultAction).apply {
                    setPackage(packageName)
                    putExtra("_key_result_", result)
                }.also { sendBroadcast(it) }

                delay(100)
                stopSelf()
            }
        }
        return START_STICKY
    }
}
