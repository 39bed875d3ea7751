/*
 * Routes debug logs, step timings, assertions and error reports to logcat, to registered sinks and
 * to a user-tracking event. init must come first: it stores the application, environment and
 * tracker supplier and sets initialized, which trace and the ut paths of log and nonStopLog check,
 * and setDumpEnabled throws before it because those lateinit fields are unset. Two switches gate
 * output: debug, which init sets only on a debug install, and dumpEnabled, which counts only when
 * exactly true. error, exception and failed assertions reach sinks and tracking whatever the
 * switches say.
 */
package com.beldalix.core.util

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.edit
import app.util.AppInstallChecker
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.IUserTrack
import kotlinx.coroutines.launch

/** The app's logger: Java and Kotlin callers reach every member statically. */
typealias AppLogger = DebugLogger

object DebugLogger {

    /**
     * Returns the object itself, so Java code calling getInstance() reaches the same state as
     * static calls.
     */
    @JvmStatic val instance: DebugLogger get() = this

    /**
     * init clears this and sets it again only on a debug install; toast and logOnlyDebug need it,
     * and log accepts it in place of dumpEnabled.
     */
    @JvmStatic var debug: Boolean = false

    /**
     * Null until openLogDump or a debug install sets it; only true enables dumping.
     */
    @JvmStatic var dumpEnabled: Boolean? = null

    /**
     * Invoked on each tracked message, so the tracker is looked up at send time; an unset supplier
     * or a null result drops the event.
     */
    @JvmStatic var utProvider: (() -> IUserTrack?)? = null

    @JvmStatic lateinit var application: Application

    @JvmStatic lateinit var environment: AppEnvironment

    /**
     * Set only by init; while false, trace and the ut branches of log and nonStopLog do nothing.
     */
    @JvmStatic var initialized: Boolean = false

    /**
     * Insertion order is the order sinks hear a message; readers copy the values under the map's
     * lock and call the sinks outside it.
     */
    @JvmStatic val sinks = LinkedHashMap<String, StringListener>()

    /**
     * Per path: the timestamp of the last reset, and the previous step's timestamp.
     */
    @JvmStatic val pins by lazy { mutableMapOf<String, Pair<StepTimestamp?, StepTimestamp?>>() }

    @JvmStatic fun setDumpEnabled(enabled: Boolean) {
        dumpEnabled = enabled
        val sp = application.getSharedPreferences("EasyDebug", Context.MODE_PRIVATE)
        // Keyed by env.startTime, so the stored flag belongs to this start only.
        sp.edit { putBoolean("openLogDump_${environment.startTime}", enabled) }
        environment.coroutineScope.launch { dumpEnabled = enabled }
    }

    /**
     * DebugLogger.logStep("setData", "lastValue == null") {}
     */
    @JvmStatic @JvmOverloads
    fun logStep(
        tag: String,
        step: String,
        reset: Boolean = false,
        content: (() -> String)? = null
    ) {
        // Needs dumpEnabled exactly true; debug alone is not enough, and content is not invoked
        // otherwise.
        if (dumpEnabled == true) {
            // pins doubles as the lock, so two threads logging one tag cannot interleave the read
            // and write of its pair.
            synchronized(pins) {
                val extra = content?.invoke()
                // A reset ignores the stored pair, so its own line shows neither stepCost nor
                // totalCost.
                val times = if (reset) null to null else {
                    pins[tag] ?: (null to null)
                }
                val now = StepTimestamp(tag, step)
                var msg = "$tag step:$step"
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
                pins[tag] =
                    if (reset) now to now else last to now
            }
        }
    }

    @JvmStatic @JvmOverloads
    fun logWithLevel(tag: String, step: String, reset: Boolean = false, content: (() -> String)? = null) =
        logStep(tag, step, reset, content)

    @JvmStatic @JvmOverloads
    fun logMessage(tag: String, step: String, reset: Boolean = false, content: (() -> String)? = null) =
        logStep(tag, step, reset, content)

    /** A step log that also goes to tracking. */
    @JvmStatic @JvmOverloads
    fun trace(tag: String, step: String, reset: Boolean = false, content: (() -> String)? = null) {
        logStep(tag, step, reset, content)
        // content can run twice, once inside logStep when dumping and once here when initialized.
        trace({ if (content == null) step else "$step ${content()}" }, tag)
    }

    @JvmStatic
    fun logStack(msg: (() -> String)?, tag: String) {
        if (debug || dumpEnabled == true) {
            // A new Exception supplies the current stack; a null msg prints as "null" before it.
            Log.e(tag, msg?.invoke() + '\n' + Log.getStackTraceString(Exception()))
        }
    }

    @JvmStatic
    fun trace(info: () -> Any?, tag: String) {
        // Does nothing, and skips info, until init has run.
        if (initialized) {
            traceInternal(tag, info.invoke())
        }
    }

    /** Every sink hears the message; then it goes to the user tracker, a map as it is. */
    private fun traceInternal(tag: String, msg: Any?) {
        synchronized(sinks) { sinks.values.toList() }.forEach { it.onMessage("$tag $msg") }
        // A Map goes through toStringMap; any other value is sent under the single key "info",
        // with null as "null".
        val args = if (msg is Map<*, *>) msg.toStringMap() else mapOf("info" to "$msg")
        utProvider?.invoke()?.event(tag, args)
    }

    @JvmStatic
    fun assertTrue(condition: Boolean, message: () -> String) {
        if (!condition) {
            if (dumpEnabled == true) {
                Log.e("EasyAssert", message.invoke())
            }
            // When dumping, message is invoked twice, once for logcat and once for tracking.
            traceInternal("EasyAssert", message.invoke())
        }
    }

    @JvmStatic fun check(condition: Boolean, message: () -> String) = assertTrue(condition, message)

    @JvmStatic fun should(condition: Boolean, message: () -> String) = assertTrue(condition, message)

    /** A tip for whoever runs a debug install; silent otherwise. */
    @JvmStatic
    fun toast(toast: String) {
        // Posted to the main looper, so callers on any thread reach showToast on the main thread.
        if (debug) Handler(Looper.getMainLooper()).post { showToast(toast) }
    }

    @JvmStatic @JvmOverloads
    fun log(tag: String, ut: Boolean = false, info: () -> String) {
        var log: String? = null
        // Logcat and sinks get the text when either switch is on; info is not invoked when both
        // are off and ut is false.
        if (debug || dumpEnabled == true) {
            log = info()
            // Every message is written at error level, whatever its tag, so a dump keeps it.
            Log.e(tag, log)
            synchronized(sinks) { sinks.values.toList() }.forEach { it.onMessage(log) }
        }
        if (ut && initialized) {
            // info runs at most once; its logged text is reused.
            val finals = log ?: info()
            traceInternal(tag, finals)
        }
    }

    @JvmStatic @JvmOverloads
    fun log(tag: String, msg: String, ut: Boolean = false) = log(tag, ut) { msg }

    /**
     * Each name from here down forwards to log unchanged; none picks a different logcat level.
     */
    @JvmStatic @JvmOverloads fun d(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun debug(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun logi(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun logD(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun logDebug(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun debugLog(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun debugInfo(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun logLazy(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun verbose(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun vWith(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun info(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun w(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun warn(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads fun logRuntime(tag: String, ut: Boolean = false, info: () -> String) = log(tag, ut, info)
    @JvmStatic @JvmOverloads
    fun logVerbose(tag: String, ut: Boolean = false, objectMessage: () -> Any?) = log(tag, ut) { "${objectMessage()}" }

    @JvmStatic @JvmOverloads
    fun logOnlyDebug(tag: String, ut: Boolean = false, info: () -> String) {
        // Only debug opens this; once it is set, log writes to logcat whatever dumpEnabled holds.
        if (debug) log(tag, ut, info)
    }

    /** Logs whether logging is on or not (crash reports). */
    @JvmStatic @JvmOverloads
    fun nonStopLog(tag: String, ut: Boolean = false, info: () -> String) {
        // info runs and logcat gets the line on every call; tracking still needs ut and init.
        val log = info()
        Log.e(tag, log)
        if (ut && initialized) traceInternal(tag, log)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (dumpEnabled == true) {
            Log.e(tag, msg)
        }
        // Unlike trace, this reaches sinks and tracking even before init.
        traceInternal(tag, msg)
    }

    /**
     * Throwable overloads go to exception, string ones to error; reportError fixes the tag as
     * "DebugLogger".
     */
    @JvmStatic fun error(tag: String, e: Throwable) = exception(tag, e)
    @JvmStatic fun logE(tag: String, msg: String) = error(tag, msg)
    @JvmStatic fun logError(tag: String, msg: String) = error(tag, msg)
    @JvmStatic fun e(tag: String, msg: String) = error(tag, msg)
    @JvmStatic fun e(tag: String, e: Throwable) = exception(tag, e)
    @JvmStatic fun reportError(msg: String) = error("DebugLogger", msg)

    @JvmStatic
    fun exception(tag: String, e: Throwable) {
        if (dumpEnabled == true) {
            Log.e(tag, Log.getStackTraceString(e))
        }
        traceInternal(tag, Log.getStackTraceString(e))
    }

    @JvmStatic
    fun init(app: Application, env: AppEnvironment, ut: () -> IUserTrack?) {
        application = app
        environment = env
        utProvider = ut
        initialized = true
        // Each init clears debug, even one set true before it.
        debug = false
        // Only a debug install turns logging on; otherwise dumpEnabled keeps its current value.
        if (AppInstallChecker.isDebugInstall(app)) {
            debug = true
            dumpEnabled = true
        }
    }
}
