/*
 * Posts a task to the engine's handler that logs the argument, calls the JS function with it as a
 * JS string, then runs jsContext's pending jobs; any thrown error is only logged.
 */
package com.beldalix.boost.web

import com.beldalix.core.util.DebugLogger
import com.beldalix.quickjs.JSContext
import com.beldalix.quickjs.JSFunction

internal class QuickJsCallbackInvoker(private val engine: QuickJsEngine, private val action: String, private val callCtx: JSContext, private val jsContext: JSContext): (JSFunction?, String?, String?) -> Boolean {
    /**
     * Returns what handler.post returns, not the result of the callback.
     */
    override fun invoke(jsFun: JSFunction?, arg: String?, debugTag: String?): Boolean =
        engine.handler.post { DebugLogger.log("QuickJS.$action.$debugTag", false, QuickJsCallbackArgText(arg))
            try {
                // A null function skips the call, but pending jobs still run.
                jsFun?.invoke(
                    callCtx.globalObject,
                    arrayOf(callCtx.createJSString(arg))
                )
                jsContext.executePendingJob()
            } catch (e: Throwable) {
                DebugLogger.exception("QuickJS.$action.$debugTag", e)
            }
        }
}
