package console

import com.beldalix.boost.web.QuickJsEngine
import com.beldalix.quickjs.JSContext
import com.beldalix.quickjs.JSValue

/**
 * The worker's console.log (kind 0) and console.error (kind 1): the arguments as text, joined by
 * spaces, go to the engine's log or error listener.
 */
class ConsoleFunction(private val engine: QuickJsEngine, private val kind: Int) : (JSContext, Array<JSValue>) -> JSValue? {
    override fun invoke(context: JSContext, args: Array<JSValue>): JSValue? {
        val text = args.joinToString(" ") { QuickJsEngine.valueToString(it) }
        if (kind == 0) engine.onLog(text) else engine.onError(text)
        return null
    }
}
