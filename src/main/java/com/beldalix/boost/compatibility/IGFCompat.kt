/*
 * Runs compatibility test cases inside the app's own CompatTestService and reports each one as
 * Good, Bad or Fuzz. At startup, testRegisters settles every listed case through ensureCase on a
 * background IO scope. execTest picks a transport for each record. One transport binds to the
 * service and calls runCase through CompatTestProxy. The other starts the service and waits for a
 * reply broadcast. Both transports suspend on a cancellable continuation that turns timeouts,
 * exceptions and missing results into Fuzz, and both release the service when they finish.
 */
package com.beldalix.boost.compatibility

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.CompatTestProxy
import com.beldalix.core.ibasics.IDeviceInfo
import com.beldalix.core.util.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object IGFCompat {
    private val records = mutableMapOf<KClass<*>, CaseRecord>()
    /**
     * Uses Dispatchers.IO with a plain Job, so a child that ends with an uncaught exception
     * cancels the whole scope, and later launches in it do not run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    // 所有测试用例的类
    private val cases = listOf<KClass<out CompatCase>>(
        com.beldalix.boost.compatibility.cases.AMSPayment::class,
        com.beldalix.boost.compatibility.cases.QuickJS::class,
        // 在此添加更多兼容性测试
    )

    /**
     * The case's shared record, settled from the cached result or by running the case (CompatManager).
     */
    suspend fun <T : CompatCase> ensureCase(context: Context, kClass: KClass<out T>, force: Boolean): CaseRecord? {
        return CompatManager.ensureCase(context, kClass, force)
    }

    /**
     * Suspends until the case replies or timeoutMs elapses. On timeout, withTimeoutOrNull cancels
     * the transport's continuation, which runs its invokeOnCancellation cleanup, and the resulting
     * null becomes Fuzz. For example, a timeoutMs of 5000 with no reply after 5 s yields Fuzz.
     */
    suspend fun execTest(context: Context, record: CaseRecord, timeoutMs: Long): CompatState {
        // 开始测试
        if (record.caseName.isEmpty()) {
            AppLogger.logStep("CompatTest.execTest", "result") { "test class invalid" }
            return CompatState.Fuzz
        }
        // A non-null caseClass selects the bound-service path, and null falls back to
        // start-and-broadcast.
        val useAidl = record.caseClass != null
        val result = withTimeoutOrNull(timeoutMs) {
            if (useAidl) testWithAidl(context, record) else testWithBroadcast(context, record)
        } ?: CompatState.Fuzz
        result.also {
            AppLogger.logStep("CompatTest.execTest.${record.caseName}", "result") { it.toString() }
            AppLogger.logStep("CompatTest.execTest", "result") {
                mapOf("caseClzName" to record.caseName, "result" to it).toString()
            }
        }
        return result
    }

    // 启动时注册测试用例
    fun testRegisters(context: Context) {
        // Launches in the background so the caller returns at once, and settles each case with
        // force set to false.
        scope.launch {
            val deviceInfo: IDeviceInfo = context.moduleCenter.deviceInfo
            // On the first open of a fresh install, the cases are registered only after a 60 s wait.
            if (deviceInfo.isFirstOpenOfFreshInstall()) {
                delay(60000L)
            }
            cases.forEach { kClass ->
                ensureCase(context, kClass, false)
            }
        }
    }

    private fun recordFor(key: KClass<*>): CaseRecord? {
        return records[key]
    }

    /**
     * The AtomicBoolean resumed lets only the first of several events resume the continuation: a
     * result, an exception, a disconnect, a cancellation or a setup failure.
     */
    private suspend fun testWithAidl(context: Context, record: CaseRecord): CompatState = suspendCancellableCoroutine { continuation ->
        // 创建 Intent 绑定到当前包中的 Service
        val intent = Intent(context, CompatTestService::class.java).apply {
            setPackage(context.packageName)
        }
        val resumed = AtomicBoolean(false)
        try {
            val serviceConnection: ServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // Captured so the finally block inside the launched coroutine can unbind this
                    // same connection object.
                    val connection = this
                    // onServiceConnected is delivered on the main thread, so the binder call runs
                    // in scope instead of blocking that thread.
                    scope.launch {
                        try {
                            val test = CompatTestProxy().also { it.remote = service }
                            val result = test.runCase(record.caseName)
                            if (resumed.compareAndSet(false, true)
                                && continuation.isActive && !continuation.isCompleted && !continuation.isCancelled
                            ) {
                                continuation.resume(if (result) CompatState.Good else CompatState.Bad)
                            }
                            AppLogger.logStep("CompatTest.execTest.${record.caseName}", "result") {
                                result.toString()
                            }
                        } catch (err: Throwable) {
                            if (resumed.compareAndSet(false, true)
                                && continuation.isActive && !continuation.isCompleted && !continuation.isCancelled
                            ) {
                                continuation.resume(CompatState.Fuzz)
                            }
                            AppLogger.logStep("CompatTest.execTest.${record.caseName}", "exception") {
                                err.stackTraceToString()
                            }
                        } finally {
                            // Unbind and stop run whether runCase returned or threw. runCatching
                            // absorbs failures such as unbinding a connection that cancellation
                            // already removed.
                            runCatching { context.unbindService(connection) }
                            runCatching { context.stopService(intent) }
                        }
                    }
                }

                // Fires when the service's process goes away. It yields Fuzz only if no result
                // resumed first.
                override fun onServiceDisconnected(name: ComponentName?) {
                    AppLogger.logStep("CompatTest.execTest.${record.caseName}", "Disconnected")
                    if (resumed.compareAndSet(false, true))
                        if (continuation.isActive && !continuation.isCompleted && !continuation.isCancelled)
                            continuation.resume(CompatState.Fuzz)
                }
            }
            // Releases the binding and the service when the caller cancels, which includes
            // execTest's timeout.
            continuation.invokeOnCancellation {
                runCatching { context.unbindService(serviceConnection) }
                runCatching { context.stopService(intent) }
                if (resumed.compareAndSet(false, true) && continuation.isActive) {
                    runCatching {
                        continuation.resume(CompatState.Fuzz)
                        AppLogger.logStep("CompatTest.execTest.${record.caseName}", "result") { "Canceled" }
                    }
                }
            }
            // Stops any started instance first. BIND_AUTO_CREATE then creates the service if it is
            // not running.
            runCatching { context.stopService(intent) }
            // 绑定到 Service
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
            // Setup failures resume with Fuzz under the same once-only flag, so they never
            // override an earlier resume.
            if (resumed.compareAndSet(false, true)
                && continuation.isActive && !continuation.isCompleted && !continuation.isCancelled
            ) {
                runCatching {
                    continuation.resume(CompatState.Fuzz)
                    AppLogger.logStep("CompatTest.execTest.${record.caseName}", "exception") {
                        e.stackTraceToString()
                    }
                }
            }
            runCatching { context.stopService(intent) }
        }
    }

    /**
     * The service is started with the test id, the case name and a reply action built from both.
     * ExecTestReceiver, registered for that action, resumes the continuation. For example, a key
     * of 7 and a case named QuickJS give the action 7-QuickJS, so each case listens on its own
     * filter.
     */
    private suspend fun testWithBroadcast(context: Context, record: CaseRecord): CompatState = suspendCancellableCoroutine { continuation ->
        val actName = record.caseName
        val id_householdCrawling = record.key
        val resultAction = "$id_householdCrawling-$actName"
        val intent = Intent(context, CompatTestService::class.java).apply {
            setPackage(context.packageName)
            putExtra("_key_test_id_", record.key)
            putExtra("_key_test_case_", actName)
            putExtra("_key_result_action_", resultAction)
        }
        val receiver = ExecTestReceiver(record, context, intent, continuation)
        try {
            context.stopService(intent)
            // Cancellation, including execTest's timeout, unregisters the receiver and stops the
            // service.
            continuation.invokeOnCancellation {
                context.unregisterReceiver(receiver)
                runCatching { context.stopService(intent) }
                if (continuation.isActive) {
                    runCatching {
                        continuation.resume(CompatState.Fuzz)
                        AppLogger.logStep("CompatTest.execTest.${record.caseName}", "result") { "Canceled" }
                    }
                }
            }
            // From Android 13 (TIRAMISU) the receiver is registered as not exported, so other apps
            // cannot send it the reply action. Older versions use plain registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.registerReceiver(context, receiver, IntentFilter(resultAction), ContextCompat.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, IntentFilter(resultAction))
            }
            // The service starts only after the receiver is registered, so a fast reply cannot
            // arrive before anyone is listening.
            context.startService(intent)
            AppLogger.logStep("CompatTest.execTest.${actName}", "startCompatTestService")
        } catch (err: Throwable) {
            // If registration or start throws, the receiver is removed when present and the caller
            // receives Fuzz.
            runCatching { context.unregisterReceiver(receiver) }
            if (continuation.isActive && !continuation.isCompleted && !continuation.isCancelled) {
                runCatching {
                    continuation.resume(CompatState.Fuzz)
                    AppLogger.logStep("CompatTest.execTest.${actName}", "result") {
                        StringBuilder("Exception:").append(err.message).toString()
                    }
                }
            }
        }
    }
}
