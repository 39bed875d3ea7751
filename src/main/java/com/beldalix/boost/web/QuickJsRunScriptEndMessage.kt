package com.beldalix.boost.web

/**
 * Same text as QuickJsRunScriptStartMessage; holds no state, so one shared object.
 */
internal object QuickJsRunScriptEndMessage : () -> String {
    override fun invoke(): String = "run with script"
}
