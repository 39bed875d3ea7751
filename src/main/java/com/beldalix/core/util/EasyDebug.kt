package com.beldalix.core.util

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.core.content.edit
import app.util3.AppInstallChecker
import com.beldalix.boost.BeldaLix
import com.beldalix.core.base.AppEnvironment
import kotlinx.coroutines.launch

object EasyDebug {

    var debugEnabled: Boolean = false

    /**
     * Null until openLogDump or a debug install sets it; only true enables dumping.
     */
    var dumpEnabled: Boolean? = null

    lateinit var utProvider: () -> Any?

    lateinit var ctx: Application

    lateinit var env: AppEnvironment

    var initialized: Boolean = false

    val sinks = LinkedHashMap<String, StringListener>()

    /**
     * Per path: the timestamp of the last reset, and the previous step's timestamp.
     */
    val pins = lazy { mutableMapOf<String, Pair<StepTimestamp?, StepTimestamp?>>() }

    fun openLogDump(enable: Boolean) {
        dumpEnabled = enable
        val sp = ctx.getSharedPreferences("EasyDebug", Context.MODE_PRIVATE)
        // Keyed by env.startTime, so the stored flag belongs to this start only.
        sp.edit { putBoolean("openLogDump_${env.startTime}", enable) }
        env.coroutineScope.launch { dumpEnabled = enable }
    }

    /**
     * EasyDebug.logStep("setData", "lastValue == null") {}
     */
    fun logStep(
        path: String,
        step: String,
        reset: Boolean = false,
        content: (() -> String)? = null
    ) {
        if (dumpEnabled == true) {
            synchronized(pins.value) {
                val extra = content?.invoke()
                val times = if (reset) null to null else {
                    pins.value[path] ?: (null to null)
                }
                val now = StepTimestamp(path, step)
                var msg = "$path step:$step"
                val lastStep = times.second
                if (lastStep != null) {
                    msg += " stepCost:${(now.timeMillis - lastStep.timeMillis)}"
                }
                val last = times.first
                if (last != null) {
                    msg += " totalCost:${(now.timeMillis - last.timeMillis)}"
                }
                if (extra != null) {
                    msg += " with info:$extra"
                }
                Log.e("DebugPin", msg)
                // Without a reset the first timestamp stays null, so totalCost shows only after a
                // reset. Reset at 100, steps at 150 and 180: stepCost 50 then 30, totalCost 50
                // then 80.
                pins.value[path] =
                    if (reset) now to now else last to now
            }
        }
    }

    fun logWithStack(msg: (() -> String)?, tag: String) {
        if (debugEnabled || dumpEnabled == true) {
            Log.e(tag, msg?.invoke() + '\n' + Log.getStackTraceString(Exception()))
        }
    }

    fun trace(info: () -> Any?, tag: String) {
        // Does nothing, and skips info, until releaseInit has run.
        if (initialized) {
            traceInternal(null, tag, info.invoke())
        }
    }

    fun traceInternal(listener: StringListener?, tag: String, msg: Any?) {
        val next: (String, Any?) -> Unit = { _, _ -> }
        // Each sink wraps the chain built so far, so the last sink in sinks runs first and decides
        // whether to pass on; with no sinks nothing happens.
        val composite = (sinks.entries.fold(next) { result, entry ->
            val combined: (String, Any?) -> Unit = { t, m ->
                entry.value.onTrace(listener, t, m, result)
            }
            combined
        })
        composite(tag, msg)
    }

    fun assertTrue(condition: Boolean, message: () -> String) {
        if (!condition) {
            if (dumpEnabled == true) {
                Log.e("EasyAssert", message.invoke())
            }
            traceInternal(null, "EasyAssert", message.invoke())
        }
    }

    fun toast(toast: String) {
    }

    fun log(tag: String, ut: Boolean, info: () -> String): StringListener? {
        var listener: StringListener? = null
        var log: String? = null
        if (debugEnabled || dumpEnabled == true) {
            listener = null
            log = info()
            // listener ends as the sink where the chain stopped, or null if it reached the end.
            val next: (String, String) -> Unit = { _, _ -> listener = null }
            val composite =
                sinks.entries.fold(next) { result, entry ->
                    val combined: (String, String) -> Unit = { t, m ->
                        listener = entry.value
                        entry.value.onLog(t, m, result)
                    }
                    combined
                }
            composite(tag, log)
        }
        if (ut && initialized) {
            // info runs at most once; its logged text is reused.
            val finals = log ?: info()
            traceInternal(listener, tag, finals)
        }
        return listener
    }

    fun error(tag: String, msg: String) {
        if (dumpEnabled == true) {
            Log.e(tag, msg)
        }
        traceInternal(null, tag, msg)
    }

    fun exception(tag: String, throwable: Throwable) {
        if (dumpEnabled == true) {
            Log.e(tag, Log.getStackTraceString(throwable))
        }
        traceInternal(null, tag, Log.getStackTraceString(throwable))
    }

    fun releaseInit(app: BeldaLix, env: AppEnvironment, ut: () -> Any?) {
        ctx = app
        this.env = env
        utProvider = ut
        initialized = true
        debugEnabled = false
        // Only a debug install turns logging on; otherwise dumpEnabled keeps its current value.
        if (AppInstallChecker.isDebugInstall(app)) {
            debugEnabled = true
            dumpEnabled = true
        }
        if (androidx.credentials.z_2.o(app)) {
            env.coroutineScope.launch { ctx = app }
        }
    }
}
