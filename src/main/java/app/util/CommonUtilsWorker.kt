/*
 * Calls the onWorkerEvent handler of a QuickJS context with a string event, from the context's own
 * thread only. It then runs a pending job on that context before returning.
 */
package app.util

import com.beldalix.quickjs.JSContext
import com.beldalix.quickjs.JSFunction
import com.beldalix.quickjs.JSObject

fun dispatchWorkerEvent(jSContext: JSContext, eventData: String) {
    val currentId = Thread.currentThread().id
    val threadId = jSContext.threadId
    // A null threadId also counts as a mismatch, so the call throws.
    if (threadId == null || currentId != threadId.toLong()) {
        throw RuntimeException("invoke on wrong thread")
    } else {
        // Walks the dotted path from the global object; falls back to the global object.
        var jSObject: JSObject? = jSContext.getGlobalObject()
        // The path has the single segment window, so target becomes global.window if it exists and
        // is an object.
        for (name in "window".split(".")) {
            jSObject = jSObject?.getProperty(name)?.let { property ->
                runCatching { property.cast(JSObject::class.java) }.getOrNull()
            }
        }
        val target: JSObject = jSObject ?: jSContext.getGlobalObject()

        target.getProperty("onWorkerEvent").cast(
            JSFunction::class.java
        ).invoke(
            target, arrayOf(jSContext.createJSString(eventData))
        )
        jSContext.executePendingJob()
    }
}
