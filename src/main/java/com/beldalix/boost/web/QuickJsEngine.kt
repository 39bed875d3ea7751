/*
 * Hosts one QuickJS runtime and builds JS contexts from which scripts can call native plugin
 * actions and write to the console. The constructor must run on a thread that has a Looper,
 * because it binds a Handler to it; the runtime it creates is shared by every context made later.
 * createWorkerContext installs a global window with __worker_invoke_module__ and a console with
 * log and error. Script calls to that function go to invokeWorkerModule, which reads positional
 * arguments and hands the action to an IGFPlugin; the plugin's executor runs the API on the main
 * dispatcher and reports back through PluginCallbacks.
 */
package com.beldalix.boost.web

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.beldalix.boost.web.plugin.IGFPlugin
import com.beldalix.boost.web.plugin.IGFPluginExecute
import com.beldalix.boost.web.plugin.JsBridgeHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.beldalix.core.util.DebugLogger
import com.beldalix.quickjs.JSBoolean
import com.beldalix.quickjs.JSContext
import com.beldalix.quickjs.JSFunction
import com.beldalix.quickjs.JSObject
import com.beldalix.quickjs.JSRuntime
import com.beldalix.quickjs.JSString
import com.beldalix.quickjs.JSValue
import com.beldalix.quickjs.QuickJS
import console.ConsoleFunction

class QuickJsEngine(
    val context:Context
 ){
    val handler: Handler
    /**
     * Both forwarders receive it.toString(), so a null argument arrives as "null".
     */
    val onLog: (Any?) -> Any?
    val onError: (Any?) -> Any?
    public val runtime: JSRuntime

    companion object {
        /**
         * Arguments are positional: 1 is action, 2 is params, 3 the success function and 4 the
         * error function. Each one is read only if present and cast inside runCatching, so a
         * missing or wrongly typed argument becomes null instead of throwing.
         */
        fun invokeWorkerModule(
            plugin:IGFPlugin,
            engine: QuickJsEngine,
            jsContext: JSContext,
            context: JSContext,
            args: Array<out JSValue>,
            ): JSBoolean {
            val p0Str = if (args.size == 0) {
                null
            } else {
                runCatching { args[0].cast(JSString::class.java) }.getOrNull()?.string
            }

            val action = if (args.size > 1) {
                runCatching { args[1].cast(JSString::class.java) }.getOrNull()?.string
            } else null

            // For example, args ("m", "") or just ("m") give an empty or null action, so the call
            // is logged and false is returned. ("m", "open") goes ahead even with no params or
            // callbacks.
            if (!(action == null || action.length <= 0)) {
                val params = if (args.size > 2) {
                    runCatching { args[2].cast(JSString::class.java) }.getOrNull()?.string
                } else null

                val successCallback: JSFunction? = if (args.size > 3) {
                    runCatching { args[3].cast(JSFunction::class.java) }.getOrNull()
                } else null

                val errorCallback: JSFunction? = if (args.size > 4) {
                    runCatching { args[4].cast(JSFunction::class.java) }.getOrNull()
                } else null

                val invoker: Function3<JSFunction?, String?, String?, Any?> = QuickJsCallbackInvoker(engine, action, context, jsContext)
                // True only means the action was handed to the plugin. Results reach script later
                // through the callbacks.
                plugin.igfExecute(action, params, PluginCallbacks(successCallback, invoker, errorCallback))
                return context.createJSBoolean(true)
            }

            DebugLogger.error("QuickJS.window.__worker_invoke_module__", "action is null")
            return context.createJSBoolean(false)
        }

        /**
         * Uses the JS string content when the JSString cast succeeds and yields a non-null string;
         * otherwise it falls back to toString().
         */
        fun valueToString(value: JSValue): String {
            val jsString: String? =
                runCatching {
                    value.cast(JSString::class.java).string
                }.getOrNull()
            return jsString ?: value.toString()
        }
    }
    init {
        Thread.currentThread().id
        // The !! makes construction throw on a thread without a Looper.
        this.handler = Handler(Looper.myLooper()!!)
        this.onLog = { QuickJsLogForwarder(it.toString()) }
        this.onError = { QuickJsErrorForwarder(it.toString()) }
        runtime = QuickJS.Builder().build().createJSRuntime()
        runtime.setMaxStackSize(0)
    }



    /**
     * Each call makes a new context on the shared runtime with its own window, plugin and console;
     * nothing is cached between calls.
     */
    public fun createWorkerContext(): JSContext {
        val ctx = runtime.createJSContext()
        val document = ctx.createJSObject()
        ctx.globalObject.setProperty("window", document)
        val appContext = context
        // The lookup returns null for an unknown action. Otherwise it returns an executor that
        // stamps the start time and launches in a new scope on Dispatchers.Main, whatever thread
        // the script runs on.
        val plugin = IGFPlugin(appContext, null) { action ->
            val api = QuickJsApiLookup(action) ?: return@IGFPlugin null
            val execute: IGFPlugin.(String?, JsBridgeHandler) -> Unit = execute@{ params, callBack ->
                CoroutineScope(Dispatchers.Main).launch {
                    with(IGFPluginExecute(api, params, this@execute, callBack, action, System.currentTimeMillis())) { invoke() }
                }
            }
            execute
        }

            document.setProperty(
                "__worker_invoke_module__",
                ctx.createJSFunction(fun(
                    callContext: JSContext,
                    args: Array<out JSValue>,
                ): JSBoolean {
                    // ctx is the context the function was created in and callContext the one
                    // making the call; both are passed so callbacks can be invoked later.
                    return invokeWorkerModule(plugin, this@QuickJsEngine,ctx,callContext, args)
                }))


        val console: JSObject = ctx.createJSObject()
        ctx.globalObject.setProperty("console", console)

        // The instances built with 0 and 1 back console.log and console.error respectively.
        val logJ:JSFunction = ctx.createJSFunction(ConsoleFunction(this, 0))
        val errorJ:JSFunction = ctx.createJSFunction(ConsoleFunction(this, 1))

        console.setProperty("log", logJ)
        console.setProperty("error", errorJ)
        Log.i("QuickJS", "setupConsole: finish")

        return ctx
    }
}
